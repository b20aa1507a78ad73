/*
 * A Block subtype carrying one paragraph's text as a string, kept as received and null when
 * absent.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RichTextParagraphBlock : Block() {
    @JsonProperty("text") var text: String? = null
}
