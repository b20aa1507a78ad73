/*
 * Carries a comment count both as a preformatted string and as a nullable integer, each optional
 * in JSON.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CommentCount(
    @JsonProperty("formattedValue")
    val formattedValue: String? = null,
    @JsonProperty("value")
    val value: Int? = null
)
