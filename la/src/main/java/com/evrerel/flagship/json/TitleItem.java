/*
 * Gson model of the title item: one content string.
 */
package com.evrerel.flagship.json;

public class TitleItem extends BaseItem {
    private String content;

    public final String getContent() {
        return content;
    }
}
