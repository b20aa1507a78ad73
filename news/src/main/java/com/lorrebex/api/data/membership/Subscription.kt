package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A newsletter subscription as the newsletter service lists, creates and returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Subscription {
    @JsonProperty("type") var type: String? = null
    @JsonProperty("id") var id: String? = null
    @JsonProperty("attributes") var attributes: SubscriptionsResponse.Attributes? = null
}
