/*
 * Gives the shared cache content provider a concrete nested subclass here.
 */
package com.cyvarix.next.la.data;

import com.cyvarix.next.data.DSCacheContentProvider;

public final class ContentProviders {
	public static final class LADSCacheContentProvider extends DSCacheContentProvider {}
}
