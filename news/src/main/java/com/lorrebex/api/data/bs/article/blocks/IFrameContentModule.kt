/*
 * A Block subtype with a URL and an integer height; a missing height stays null, not zero.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class IFrameContentModule : Block() {
    @JsonProperty("url") var url: String? = null
    @JsonProperty("height") var height: Int? = null
}
