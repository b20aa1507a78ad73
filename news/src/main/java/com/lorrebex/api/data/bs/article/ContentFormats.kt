/*
 * Pairs the available Format entries with a list of supported format names, both null when absent
 * from JSON.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentFormats(
    @JsonProperty("formats")
    val formats: List<Format>? = null,
    @JsonProperty("supportedFormats")
    val supportedFormats: List<String>? = null
)
