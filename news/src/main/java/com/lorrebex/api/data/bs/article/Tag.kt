/*
 * Maps a tag object down to its display name; every other key is ignored.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Tag {
    @JsonProperty("displayName") var displayName: String? = null
}
