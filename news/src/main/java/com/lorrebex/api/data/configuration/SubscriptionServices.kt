/*
 * Binds subscription service configuration from JSON through Jackson, skipping unmapped keys;
 * nested objects go into Offer and AccessRestrictions instances, and absent keys leave fields
 * null.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionServices {
    @JsonProperty("endpoint")
    var endpoint: String? = null

    @JsonProperty("entitlementsEndpoint")
    var entitlementsEndpoint: String? = null

    @JsonProperty("receiptValidationEndpoint")
    var receiptValidationEndpoint: String? = null

    @JsonProperty("receiptLinkingEndpoint")
    var receiptLinkingEndpoint: String? = null

    @JsonProperty("cacheTtl")
    var cacheTtl: Int? = null

    @JsonProperty("offers")
    var offers: List<Offer>? = null

    @JsonProperty("featuredOffer")
    var featuredOffer: String? = null

    @JsonProperty("interceptedSubscriptionUrlPrefixes")
    var interceptedSubscriptionUrlPrefixes: List<String>? = null

    /**
     * Typed as Any, so Jackson keeps whatever JSON shape arrives: an object becomes a map, an
     * array a list, and a scalar its plain value; callers must check the type before use.
     */
    @JsonProperty("interceptedSubscriptionDomains")
    var interceptedSubscriptionDomains: Any? = null

    @JsonProperty("articleAccessRestrictions")
    var articleAccessRestrictions: AccessRestrictions? = null

    @JsonProperty("videoAccessRestrictions")
    var videoAccessRestrictions: AccessRestrictions? = null

    @JsonProperty("eNewspaperAccessRestrictions")
    var eNewspaperAccessRestrictions: AccessRestrictions? = null
}
