/*
 * Jackson binds filter groups, counts, page position and results here; missing numbers default to
 * 0 and missing lists stay null.
 */
package com.lorrebex.api.data.bs.section

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Section (
    @JsonProperty("filters") var filters: List<Filter>? = null,
    @JsonProperty("itemCount") var itemCount: Int = 0,
    @JsonProperty("itemLimit") var itemLimit: Int = 0,
    @JsonProperty("pageNumber") var pageNumber: Int = 0,
    @JsonProperty("totalPages") var totalPages: Int = 0,
    @JsonProperty("results") var results: List<Result>? = null
) {
    /**
     * Result declares no properties, so with unknown keys ignored each results entry binds to an
     * empty instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result
}
