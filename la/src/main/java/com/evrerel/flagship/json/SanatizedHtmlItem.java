/*
 * Gson model of the sanitized_html item type: one content string with a mime type and a subtype.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public class SanatizedHtmlItem extends BaseItem {

    private String content;

    private String mime;

    @SerializedName("subtype")
    private String subType = "paragraph";

    public final String getContent() {
        return content;
    }

    public final String getMime() {
        return mime;
    }

    public final String getSubType() {
        return subType;
    }
}
