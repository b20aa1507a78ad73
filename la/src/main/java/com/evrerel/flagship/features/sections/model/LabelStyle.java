/*
 * Maps class-style label strings from JSON, such as "label label-normal label-small", to label
 * styles. A string must match one listed value exactly, and Gson maps an unlisted string to null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum LabelStyle {
    @SerializedName("label label-btn label-with-background") LABEL_BTN,
    @SerializedName("label label-bar label-with-background") LABEL_BAR,
    @SerializedName("label label-normal") NORMAL,
    @SerializedName("label label-kicker") KICKER,
    @SerializedName("label label-highlight") HIGHLIGHT,
    @SerializedName("label label-light") LIGHT,
    @SerializedName("label label-light label-small") LIGHT_SMALL,
    @SerializedName("label label-normal label-small") NORMAL_SMALL;
}
