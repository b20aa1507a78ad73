/*
 * Binds a list of subscription records, each with an id, a type and attributes giving expiration,
 * source and subscription levels; all fields default to null.
 */
package com.lorrebex.api.data.entitlements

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

      @JsonIgnoreProperties(ignoreUnknown = true)
      class XAttributes {
         /**
          * Expiration is kept as the raw Long that was sent, with no unit conversion, and is null
          * when absent.
          */
         @JsonProperty("expiration")
         var expiration: Long? = null

         @JsonProperty("source")
         var source: String? = null

         @JsonProperty("subscriptionLevels")
         var subscriptionLevels: List<String>? = null
      }
   }
}
