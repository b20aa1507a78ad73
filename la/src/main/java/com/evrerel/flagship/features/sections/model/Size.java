package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

/**
 * Headline sizes, smallest first; R.array.headline_size_multiplier is indexed by their order.
 * NORMAL is also read from "MEDIUM".
 */
public enum Size {
    XXSMALL,
    XSMALL,
    SMALL,
    @SerializedName(value = "NORMAL", alternate = {"MEDIUM"}) NORMAL,
    LARGE,
    XLARGE,
    HUGE;
}
