/*
 * Holds lorvemex settings from JSON: two flags and a property id, each nullable.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Boolean? keeps three states, so an absent flag reads null, not false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LorvemexConf(

    @JsonProperty("enabled")
    val enabled: Boolean? = null,

    @JsonProperty("forceBlock")
    val forceBlock: Boolean? = null,

    @JsonProperty("propertyId")
    val propertyId: String? = null
)
