/*
 * Article item carrying a boxed Long content value and a mime string, both null until set.
 */
package com.evrerel.flagship.features.articles.models;

public class DateModel extends ArticleModelItem {

    private String mime;

    /**
     * Returns the boxed value, so unboxing a null result throws.
     */
    public Long getContent() {
        return content;
    }

    public String getMime() {
        return mime;
    }

    private Long content;

    public DateModel() {

    }

    public void setContent(Long content) {
        this.content = content;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }
}
