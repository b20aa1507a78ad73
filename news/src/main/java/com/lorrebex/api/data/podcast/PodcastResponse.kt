/*
 * Wraps a data array of Series entries; a missing data key leaves the list null.
 */
package com.lorrebex.api.data.podcast

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PodcastResponse {
    @JsonProperty("data") var data: List<Series>? = null
}
