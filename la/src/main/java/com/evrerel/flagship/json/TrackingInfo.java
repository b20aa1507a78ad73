/*
 * Holds the analytics tracking fields that describe a piece of content and the page it appears on,
 * such as author, source, subsection, type, URL, page name and number, and keywords. It implements
 * Serializable so an instance can be passed or stored as a whole. Every field is public and can be
 * set directly, but getters exist for only some of them.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;
import java.util.List;

public final class TrackingInfo implements Serializable {
    public String blogName;
    public String channel;
    public String contentAuthor;
    public String contentId;
    public String contentSource;
    public String contentSubsection;
    public String contentType;
    public String contentURL;
    public String directory;
    public String interfaceType;
    public List<String> keywords;
    public String leadartCredit;
    public String leadartSourceid;
    /**
     * A character count kept as a long, which defaults to zero when never assigned.
     */
    public long numberOfChars;
    public String pageFormat;
    public String pageName;
    public String pageNumber;
    public String printid;
    public String screenType;
    public String searchKeywords;

    public final String getContentId() {
        return this.contentId;
    }

    public final String getContentSource() {
        return this.contentSource;
    }

    public final String getContentSubsection() {
        return this.contentSubsection;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getDirectory() {
        return this.directory;
    }

    public final List<String> getKeywords() {
        return this.keywords;
    }

    public final long getNumberOfChars() {
        return this.numberOfChars;
    }

    public final String getPageName() {
        return this.pageName;
    }

    public final String getPrintid() {
        return this.printid;
    }
}
