package com.lorrebex.api.data.ssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The error body of the sign-in services: the error's description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SsorErrorResponse {
    @JsonProperty("error_description") var errorDescription: String? = null
}
