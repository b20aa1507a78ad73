/*
 * Describes one content format, such as its type, URL, duration and disclaimer, with BasePojo's
 * shared fields.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data-class equality covers only constructor fields, so formats differing only in id compare
 * equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Format(
    @JsonProperty("contentType")
    val contentType: String? = null,
    @JsonProperty("disclaimer")
    val disclaimer: String? = null,
    @JsonProperty("disclaimerLink")
    val disclaimerLink: String? = null,
    @JsonProperty("duration")
    val duration: Int? = null,
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("url")
    val url: String? = null,
) : BasePojo()
