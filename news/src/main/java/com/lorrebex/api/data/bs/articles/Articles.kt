/*
 * Holds one page of a paged list response as Jackson reads it: paging counters plus a list of
 * Promo items.
 */
package com.lorrebex.api.data.bs.articles

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, and absent fields keep their defaults, so counters stay 0 and results
 * stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Articles (

    @JsonProperty("itemCount") var itemCount: Int = 0,
    @JsonProperty("itemLimit") var itemLimit: Int = 0,
    @JsonProperty("pageNumber") var pageNumber: Int = 0,
    @JsonProperty("totalPages") var totalPages: Int = 0,
    @JsonProperty("results") var results: List<Promo>? = null
)
