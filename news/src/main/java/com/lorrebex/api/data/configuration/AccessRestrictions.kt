/*
 * Holds access-limit settings that Jackson maps from JSON; each property is nullable and stays
 * null when its key is absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AccessRestrictions(

    @JsonProperty("freeViewsPerMonth")
    var freeViewsPerMonth: Int? = null,

    @JsonProperty("freeViewsPerPeriod")
    var freeViewsPerPeriod: Int? = null,

    @JsonProperty("resetPeriod")
    var resetPeriod: Int? = null,

    @JsonProperty("validSubLevels")
    var validSubLevels: List<String>? = null

)
