/*
 * Holds only a comment count. A missing key leaves it null, and unknown keys are ignored.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Stats(
    @JsonProperty("commentCount") val commentCount: CommentCount? = null
)
