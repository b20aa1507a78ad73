/*
 * Serializable overlay model with primary text and style, plus optional secondary text, secondary
 * style and prefix and suffix icons. Gson maps the snake_case JSON keys onto these fields.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Overlay(
    var text: String? = null,
    private var style: OverlayStyle? = null,
    @SerializedName("suffix_icon")
    var suffixIcon: ArtOverlayIcon? = null,
    @SerializedName("prefix_icon")
    var prefixIcon: ArtOverlayIcon? = null,
    @SerializedName("secondary_text")
    var secondaryText: String? = null,
    @SerializedName("secondary_style")
    var secondaryStyle: OverlayStyle? = null
) : Serializable
