/*
 * Jackson reads just masterId from a response, skipping other keys; if absent, it stays null.
 */
package com.lorrebex.api.data.ssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindConsumerResponse {
    @JsonProperty("masterId") var masterId: String? = null
}
