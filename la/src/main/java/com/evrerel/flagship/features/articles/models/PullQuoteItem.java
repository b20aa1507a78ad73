/*
 * Article item holding a quote, its attribution and an int float position.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.features.articles.Utils;

public class PullQuoteItem extends ArticleModelItem {

    private String attribution;

    private String content;

    public int floatPosition;

    public PullQuoteItem(String floatPosition) {
        // The text position is converted to an int once, here, by Utils.floatPositionToIntValue;
        // the raw string is not kept.
        this.floatPosition = Utils.floatPositionToIntValue(floatPosition);
    }

    public String getAttribution() {
        return attribution;
    }

    public String getContent() {
        return content;
    }

    public void setAttribution(String attribution) {

        this.attribution = attribution;
    }

    public void setContent(String content) {

        this.content = content;
    }
}
