/*
 * Immutable label image record holding original and resized URLs with their pixel sizes, a view
 * string and an optional dark-mode LabelImage.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, equality, hashCode and copy cover all eight properties, with darkModeImage
 * compared recursively.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LabelImage(
    @JsonProperty("darkModeImage") val darkModeImage: LabelImage? = null,
    @JsonProperty("height") val height: Int? = null,
    @JsonProperty("originalUrl") val originalUrl: String? = null,
    @JsonProperty("resizedHeight") val resizedHeight: Int? = null,
    @JsonProperty("resizedUrl") val resizedUrl: String? = null,
    @JsonProperty("resizedWidth") val resizedWidth: Int? = null,
    @JsonProperty("view") val view: String? = null,
    @JsonProperty("width") val width: Int? = null
)
