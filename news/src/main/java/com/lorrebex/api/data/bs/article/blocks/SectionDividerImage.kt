/*
 * Describes an image for a section divider as read from JSON by Jackson: original and resized URLs
 * with their sizes, and a view string. It can nest a dark-mode variant of the same type. Any
 * property missing from the JSON stays null, and unknown keys are ignored.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SectionDividerImage
(
    @JsonProperty("darkModeImage")
    val darkModeImage: SectionDividerImage? = null,

    @JsonProperty("height")
    val height: Int? = null,

    @JsonProperty("originalUrl")
    val originalUrl: String? = null,

    @JsonProperty("resizedHeight")
    val resizedHeight: Int? = null,

    @JsonProperty("resizedUrl")
    val resizedUrl: String? = null,

    @JsonProperty("resizedWidth")
    val resizedWidth: Int? = null,

    @JsonProperty("view")
    val view: String? = null,

    @JsonProperty("width")
    val width: Int? = null
)
