/*
 * Article item holding an array of text entries with mime and sub-type strings.
 */
package com.evrerel.flagship.features.articles.models;

public class TextList extends ArticleModelItem {

    /**
     * Kept by reference; a null or empty array is stored as is.
     */
    private String[] content;

    private String mime;

    private String subType;

    public String[] getContent() {
        return content;
    }

    public String getMime() {
        return mime;
    }

    public String getSubType() {
        return subType;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
