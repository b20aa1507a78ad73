/*
 * Maps a JSON object to a display name and link, each left null when its key is absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties( ignoreUnknown = true)
class Page {
    constructor() {  }

    @JsonProperty("displayName") var displayName : String? = null
    @JsonProperty("link") var link : String? = null
}
