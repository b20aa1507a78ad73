/*
 * Wraps one nested block with an alignment string; content is resolved by Block's view name, and
 * an unregistered view leaves it null.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ModuleEnhancement : Block() {

    @JsonProperty("alignment")
    public var alignment: String? = null
    @JsonProperty("content")
    public var content: Block? = null
}
