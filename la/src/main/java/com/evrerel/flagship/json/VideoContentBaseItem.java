/*
 * Adds a header flag and a top and bottom padding pair to VideoContent for list items.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

abstract class VideoContentBaseItem extends VideoContent implements Item {
    @SerializedName("isHeader")
    private boolean header = false;

    @SerializedName("padding")
    private Integer[] padding = new Integer[2];

    /**
     * padding[0] is the top and padding[1] the bottom. A null or shorter array gives null.
     */
    public Integer getBottomPadding() {
        return (padding == null || padding.length < 2) ? null : padding[1];
    }

    public Integer getTopPadding() {
        return (padding == null || padding.length < 2) ? null : padding[0];
    }

    public boolean isHeader() {
        return this.header;
    }
}
