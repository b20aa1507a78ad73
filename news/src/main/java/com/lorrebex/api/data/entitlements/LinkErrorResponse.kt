package com.lorrebex.api.data.entitlements

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The error body of receipt linking: a list of errors, each with a title and its detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinkErrorResponse {
    @JsonProperty("errors") var errors: List<Error>? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Error {
        @JsonProperty("title") var title: String? = null
        @JsonProperty("detail") var detail: String? = null
    }
}
