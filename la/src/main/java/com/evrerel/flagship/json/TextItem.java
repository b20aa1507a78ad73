/*
 * Item with one content string and its mime type; KickerItem builds on it.
 */
package com.evrerel.flagship.json;

public class TextItem extends BaseItem {

    private String content;
    private String mime;

    public final String getContent() {
        return content;
    }

    public final String getMime() {
        return mime;
    }
}
