/*
 * Public fields with no methods, so callers set and read them directly; nothing checks or derives
 * them.
 */
package com.sollario.reader_sdk.component.object.content;

/**
 * One thumbnail of the page browser.
 */
public class PageBrowserPage {
    public String name;
    public String displayName;
    public int number;
    public String url;
    public long lastModified;
    public boolean isEncrypted;
    public boolean isPlaceHolderImage;
}
