/*
 * Mutable Jackson bean extending Story with a body, dateline, kicker, content insights, newsletter
 * module, print-only images and three flags. It is open, so subclasses inherit these bindings.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.NewsletterModule
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class RichTextStory : Story() {
    @JsonProperty("body")
    var body: Body? = null

    @JsonProperty("contentIdentifier")
    var contentIdentifier: String? = null

    @JsonProperty("contentInsights")
    var contentInsights: ContentInsights? = null

    @JsonProperty("dateline")
    var dateline: String? = null

    @JsonProperty("kicker")
    var kicker: Kicker? = null

    @JsonProperty("newsletter")
    var newsletter: NewsletterModule? = null

    @JsonProperty("printOnlyImages")
    var printOnlyImages: List<Image>? = null

    /**
     * These three flags start as false rather than null, so an omitted key reads as false. An
     * explicit JSON null still stores null.
     */
    @JsonProperty("isSponsored")
    var isSponsored: Boolean? = false

    @JsonProperty("hasAutoplayableVideo")
    var hasAutoplayableVideo: Boolean? = false

    @JsonProperty("hasLiveVideo")
    var hasLiveVideo: Boolean? = false
}
