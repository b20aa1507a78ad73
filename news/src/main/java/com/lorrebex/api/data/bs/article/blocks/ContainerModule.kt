/*
 * Holds a titled group of nested blocks, and each column entry is resolved through Block's view
 * type name.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ContainerModule : Block() {

    @JsonProperty("columnContents")
    public var columnContents: List<Block>? = null
    @JsonProperty("title")
    public var title: String? = null
}
