/*
 * Holds the single optional endpoint string of the configuration's eNewspaper section; unknown
 * keys are skipped.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ENewsPaper {
    @JsonProperty("endpoint") var endpoint: String? = null
}
