/*
 * Read-only view of one search hit: display time as a Long, byline, headline, type, blurb and
 * links.
 */
package com.evrerel.flagship.content.search;

public interface SearchResultItem {
    Long getDisplayDateTime();
    String getByLine();
    String getHeadline();
    String getContentType();
    String getBlurb();
    String getUrl();
    String getThumbUrl();
}
