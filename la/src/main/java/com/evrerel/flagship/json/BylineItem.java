/*
 * Gson model of the byline item: a single content string.
 */
package com.evrerel.flagship.json;

public class BylineItem extends BaseItem {
    private String content;

    public final String getContent() {
        return content;
    }
}
