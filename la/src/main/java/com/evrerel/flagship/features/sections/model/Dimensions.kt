/*
 * Nullable integer sizes for five keys; xLarge and xSmall read the hyphenated JSON names "x-large"
 * and "x-small" through SerializedName.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Dimensions(
    var large: Int? = null,
    var medium: Int? = null,
    var small: Int? = null,
    @SerializedName("x-large")
    var xLarge: Int? = null,
    @SerializedName("x-small")
    var xSmall: Int? = null
) : Serializable
