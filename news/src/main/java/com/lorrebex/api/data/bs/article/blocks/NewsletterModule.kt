/*
 * Maps a newsletter block with its identifier, title, description and call-to-action text, all
 * optional strings.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class NewsletterModule : Block() {

    @JsonProperty("callToAction")
    public var callToAction: String? = null
    @JsonProperty("description")
    public var description: String? = null
    @JsonProperty("newsletterId")
    public var newsletterId: String? = null
    @JsonProperty("title")
    public var title: String? = null
}
