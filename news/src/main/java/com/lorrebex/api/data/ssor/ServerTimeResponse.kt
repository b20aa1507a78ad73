/*
 * Holds a server-time reply that Jackson fills from JSON, skipping unknown keys; returnCode stays
 * 0 when the key is absent.
 */
package com.lorrebex.api.data.ssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ServerTimeResponse {
    @JsonProperty("returnCode")
    var returnCode: Int = 0

    @JsonProperty("serverTime")
    var serverTime: String? = null
}
