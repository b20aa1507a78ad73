package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A label shown above an item: its text, an optional second text after it, and a link.
 */
public final class Label implements Serializable {
    private final String text;
    @SerializedName("secondary_text")
    private final String secondaryText;
    private final String url;

    public Label(String text, String secondaryText, String url, Alignment alignment) {
        this.text = text;
        this.secondaryText = secondaryText;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getUrl() {
        return url;
    }
}
