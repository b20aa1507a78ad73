/*
 * Holds timeline options and a nested list of Promo items, which Jackson reads into read-only
 * properties.
 */
package com.lorrebex.api.data.bs.articles

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and missing keys leave their properties null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TimelineSettings(
    @JsonProperty("hideTimestamps") val hideTimestamps: Boolean? = null,
    @JsonProperty("isLive") val isLive: Boolean? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("items") val items: List<Promo>? = null
)
