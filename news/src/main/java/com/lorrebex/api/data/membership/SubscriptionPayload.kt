/*
 * Request body for a subscription: the Subscription goes under data, with email and sign-up source
 * in meta.
 */
package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SubscriptionPayload{
    @JsonProperty("data")
    var data: Subscription? = null
    @JsonProperty("meta")
    var meta: Meta? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    class Meta {
        @JsonProperty("email")
        var email: String? = null
        @JsonProperty("signUpSource")
        var signUpSource: String? = null
    }


}
