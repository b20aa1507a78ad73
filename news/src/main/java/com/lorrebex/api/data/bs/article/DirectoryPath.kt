/*
 * Maps a path and its URL type as raw strings; either stays null when missing.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DirectoryPath {
    @JsonProperty("path") var path: String? = null
    @JsonProperty("urlType") var urlType: String? = null
}
