/*
 * Holds the tracking and manifest URLs from an ad session response; any other fields are ignored,
 * and missing ones stay null.
 */
package com.lorrebex.api.data.ads

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MediaTaylorSessionResponse {
    @JsonProperty("trackingUrl")
    var trackingUrl: String? = null

    @JsonProperty("manifestUrl")
    var manifestUrl: String? = null
}
