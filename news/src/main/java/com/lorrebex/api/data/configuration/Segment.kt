/*
 * Maps a JSON object with an identifier, a display name and a description, all optional strings;
 * unknown keys are ignored while parsing.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Segment {
    @JsonProperty("identifier") var identifier: String? = null
    @JsonProperty("displayName") var displayName: String? = null
    @JsonProperty("description") var description: String? = null
}
