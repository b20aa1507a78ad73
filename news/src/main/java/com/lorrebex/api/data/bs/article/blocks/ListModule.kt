/*
 * Maps one page of promo results with naming and paging fields; every field is optional and
 * defaults to null when absent.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.articles.Promo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public data class ListModule(
    @JsonProperty("description")
    public val description: String? = null,

    @JsonProperty("displayName")
    public val displayName: String? = null,

    @JsonProperty("hasNextPage")
    public val hasNextPage: Boolean? = null,

    @JsonProperty("internalName")
    public val internalName: String? = null,

    @JsonProperty("itemsPerPage")
    public val itemsPerPage: Int? = null,

    @JsonProperty("pageNumber")
    public val pageNumber: Int? = null,

    @JsonProperty("results")
    public val results: List<Promo>? = null
) : Block()
