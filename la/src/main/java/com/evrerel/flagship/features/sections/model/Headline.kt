/*
 * Headline text with a required size, an optional alignment and a font style read from the JSON
 * key "font_style".
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Headline(
    @JvmField
    val text: String,
    @JvmField
    val size: Size,
    @JvmField
    val alignment: Alignment?,
    @JvmField
    @SerializedName("font_style")
    val fontStyle: FontStyle?
) : Serializable
