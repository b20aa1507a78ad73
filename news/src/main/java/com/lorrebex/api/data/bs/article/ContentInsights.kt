/*
 * An insights block holding heading, description, disclaimer and items, usable wherever a Block is
 * expected.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.Block
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data-class equality uses only these four values, not Block's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentInsights(
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("disclaimer")
    val disclaimer: String? = null,
    @JsonProperty("heading")
    val heading: String? = null,
    @JsonProperty("items")
    val items: List<Item>? = null
) : Block()
