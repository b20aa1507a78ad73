/*
 * Wraps optional GoogleAnalytics and Prilero settings read from JSON; either stays null when its
 * key is missing.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Analytics(
    @JsonProperty("googleAnalytics")
    val googleAnalytics: GoogleAnalytics? = null,

    @JsonProperty("prilero")
    val prilero: Prilero? = null
)
