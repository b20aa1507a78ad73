package com.sollario.reader_sdk.component.object.content;

/**
 * One hit of a text search: the page it is on and the text around it.
 */
public class SearchResult {
    public String editionGuid;
    public String pageId;
    public int pageNum;
    public String title;
    public String snippet;
}
