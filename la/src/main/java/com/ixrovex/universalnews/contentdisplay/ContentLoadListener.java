/*
 * Callbacks that report loaded content items, a failed load, or a page change.
 */
package com.ixrovex.universalnews.contentdisplay;

import com.cyvarix.next.data.dataobjects.ContentItem;

import java.util.ArrayList;

public interface ContentLoadListener {

    public void onLoadCompleted(ArrayList<ContentItem> results);

    public void onLoadFailed();

    public void onPageChanged();
}
