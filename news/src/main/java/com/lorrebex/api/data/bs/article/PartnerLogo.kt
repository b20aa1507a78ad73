/*
 * Jackson-bound logo image carrying its original URL and size and a resized URL and size, all
 * nullable.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PartnerLogo(
    @JsonProperty("darkModeImage") val darkModeImage: PartnerLogo? = null,
    @JsonProperty("height") val height: Int? = null,
    @JsonProperty("originalUrl") val originalUrl: String? = null,
    @JsonProperty("resizedHeight") val resizedHeight: Int? = null,
    @JsonProperty("resizedUrl") val resizedUrl: String? = null,
    @JsonProperty("resizedWidth") val resizedWidth: Int? = null,
    @JsonProperty("view") val view: String? = null,
    @JsonProperty("width") val width: Int? = null
)
