/*
 * Holds the forcedUpdate section's minimum version as a raw, unparsed string, null when absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ForcedUpdate {
    @JsonProperty("minimumVersion") var minimumVersion: String? = null
}
