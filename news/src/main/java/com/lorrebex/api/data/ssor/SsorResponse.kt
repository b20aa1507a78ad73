/*
 * Holds a reply that Jackson fills from JSON, ignoring unknown keys; every field is nullable, so a
 * key missing from the reply leaves its field null.
 */
package com.lorrebex.api.data.ssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SsorResponse {
    @JsonProperty("error")
    var error: String? = null
    @JsonProperty("messages")
    var messages: Any? = null
    @JsonProperty("status")
    var status: Int? = null
    @JsonProperty("response_code")
    var responseCode: Int? = null
    @JsonProperty("returnCode")
    var returnCode: Int? = null
    @JsonProperty("success")
    var success: Boolean? = null
    @JsonProperty("PaymentAuthorizationCode")
    var paymentAuthorizationCode: String? = null
}
