/*
 * Wraps a data array of Episode entries; a missing data key leaves the list null.
 */
package com.lorrebex.api.data.podcast

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EpisodesResponse {
    @JsonProperty("data") var data: List<Episode>? = null
}
