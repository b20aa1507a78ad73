/*
 * Story subtype that Jackson fills with a sponsored flag and raw HTML; each stays null when
 * missing.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HtmlStory : Story() {
    @JsonProperty("isSponsored")
    var isSponsored: Boolean? = null
    @JsonProperty("rawHtml")
    var rawHtml: String? = null
}
