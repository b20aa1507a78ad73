/*
 * Carries a named block of raw HTML markup as an unparsed string, exactly as it arrives in the
 * JSON.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public class HtmlModule : Block() {

    @JsonProperty("name")
    public var name: String? = null
    @JsonProperty("rawHtml")
    public var rawHtml: String? = null
}
