/*
 * Holds an article body as a Block that itself contains a list of Blocks, so bodies can nest,
 * along with rich text and references.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.Block
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Body : Block() {
    @JsonProperty("blocks")
    var blocks: List<Block>? = null

    @JsonProperty("bspReference")
    var bspReference: List<BspReference>? = null

    @JsonProperty("richtext")
    var richtext: String? = null

}
