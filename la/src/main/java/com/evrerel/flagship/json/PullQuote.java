/*
 * Gson model of a pull quote: text, attribution and placement, with placement returned exactly as
 * the JSON gives it.
 */
package com.evrerel.flagship.json;

public class PullQuote extends BaseItem {
    private String attribution;
    private String content;
    private String placement;

    public final String getAttribution() {
        return attribution;
    }

    public final String getContent() {
        return content;
    }

    public final String getPlacement() {
        return placement;
    }
}
