/*
 * Carries an ad unit prefix and a network id, which Jackson binds through the backing fields of
 * these mutable properties.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AdManager {
    @field:JsonProperty("adUnitPrefix")
    var adUnitPrefix: String? = null

    @field:JsonProperty("networkId")
    var networkId: String? = null
}
