/*
 * Jackson model of a reply that lists Subscription items under data, with a total count in meta;
 * unknown keys are ignored.
 */
package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionsResponse {
    @JsonProperty("data")
    var data: List<Subscription>? = null
    @JsonProperty("meta")
    var meta: Meta? = null
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Meta {
        @JsonProperty("total")
        var total: Int? = null

    }

    /**
     * Holds name, description and newsletterId as nullable strings; each stays null when its key
     * is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attributes {
        @JsonProperty("description")
        var description: String? = null
        @JsonProperty("name")
        var name: String? = null
        @JsonProperty("newsletterId")
        var newsletterId: String? = null
    }


}
