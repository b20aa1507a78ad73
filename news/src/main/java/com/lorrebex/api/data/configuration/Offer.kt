/*
 * Holds one offer's purchase and promotion text as read from JSON configuration. Jackson builds it
 * through the empty constructor and then fills each var by its annotated key, so any key missing
 * from the JSON leaves that property null.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the JSON that match no property are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties( ignoreUnknown = true)
class Offer {
    //region Constructor
    constructor() {
    }
    //endregion Constructor

    //region Properties
    @JsonProperty("callToAction")               var callToAction : String? = null
    @JsonProperty("formattedCallToAction")      var formattedCallToAction : String? = null
    @JsonProperty("formattedPromoDescription")  var formattedPromoDescription : String? = null
    @JsonProperty("formattedSecondaryCallToAction")
    var formattedSecondaryCallToAction : String? = null
    @JsonProperty("googlePlaySku")               var googlePlaySku : String? = null
    @JsonProperty("iTunesSku")                   var iTunesSku : String? = null
    /**
     * Both flags are nullable, so an absent key stays null and can be told apart from an explicit
     * false.
     */
    @JsonProperty("isLinkable")                  var isLinkable : Boolean? = null
    @JsonProperty("isPurchasable")               var isPurchasable : Boolean? = null
    @JsonProperty("offer")                       var offer : String? = null
    @JsonProperty("paymentDetails")              var paymentDetails : String? = null
    @JsonProperty("pid")                         var pid : String? = null
    @JsonProperty("promoDescription")            var promoDescription : String? = null
    @JsonProperty("promoTitle")                  var promoTitle : String? = null
    @JsonProperty("subLevel")                    var subLevel : String? = null
    //endregion Properties
}
