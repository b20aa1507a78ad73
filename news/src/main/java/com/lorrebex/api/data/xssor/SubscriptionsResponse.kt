/*
 * Models a subscriptions response as a list of XSubscription entries, each with an id, a type and
 * XAttributes, filled by Jackson from the matching JSON names.
 */
package com.lorrebex.api.data.xssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionsResponse {

    @JsonProperty("data")
    var data: List<XSubscription>? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class XSubscription {
        @JsonProperty("attributes")
        var attributes: XAttributes? = null

        @JsonProperty("id")
        var id: String? = null

        @JsonProperty("type")
        var type: String? = null

        /**
         * Unlike the other classes, XAttributes has no ignoreUnknown annotation, so unknown fields
         * inside attributes fall to the mapper's own setting.
         */
        class XAttributes {
            @JsonProperty("expiration")
            var expiration: Long? = null

            @JsonProperty("source")
            var source: String? = null

            @JsonProperty("subscriptionLevels")
            var subscriptionLevels: List<String>? = null
        }
    }
}
