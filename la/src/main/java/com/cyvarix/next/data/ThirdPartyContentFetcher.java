/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvarix.next.data;

public class ThirdPartyContentFetcher {
}
