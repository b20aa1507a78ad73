package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * text and size are declared non-null; alignment and fontStyle may be null.
 */
data class Headline(
    val text: String,
    val size: Size,
    val alignment: Alignment?,
    @SerializedName("font_style")
    val fontStyle: FontStyle?
) : Serializable
