/*
 * Describes a label's primary and secondary text, link, alignment, size and position, read by Gson
 * from JSON.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * size and position are private, so callers can't read them, though they still count in equals,
 * hashCode and toString.
 */
data class TransparencyLabel(
        private var size: Size? = null,
        @JvmField
        var alignment: Alignment? = null,
        private var position: LabelPosition? = null,
        @JvmField
        @SerializedName("primary_text")
        var primaryText: String? = null,
        @JvmField
        var link: Link? = null,
        @JvmField
        @SerializedName("secondary_text")
        var secondaryText: String? = null): Serializable
