/*
 * Shared base for article items, carrying the isHeader flag, which is false unless the JSON sets
 * it.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public abstract class BaseItem implements Item {
    @SerializedName("isHeader")
    boolean header = false;

    public final boolean isHeader() {
        return header;
    }
}
