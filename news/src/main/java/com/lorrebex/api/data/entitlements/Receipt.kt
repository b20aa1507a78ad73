/*
 * Describes a purchase receipt as a plain mutable object that Jackson fills through its property
 * setters: data holds a type and attributes, and the attributes carry the store purchase fields.
 */
package com.lorrebex.api.data.entitlements

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Receipt {
    @JsonProperty("data")
    var data: Data? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attributes {
        /**
         * A boxed Boolean, so null means the key was missing, which is distinct from false.
         */
        @JsonProperty("autoRenewing")
        var autoRenewing: Boolean? = null

        @JsonProperty("packageName")
        var packageName: String? = null

        @JsonProperty("productId")
        var productId: String? = null

        @JsonProperty("purchaseToken")
        var purchaseToken: String? = null

        @JsonProperty("receiptStore")
        var receiptStore: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Data {
        @JsonProperty("attributes")
        var attributes: Attributes? = null

        @JsonProperty("type")
        var type: String? = null
    }
}
