/*
 * A Block subtype holding quote text and its attribution, both nullable strings read from keys of
 * the same names.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class QuoteModule : Block() {
    @JsonProperty("quote") var quote: String? = null
    @JsonProperty("attribution") var attribution: String? = null
}
