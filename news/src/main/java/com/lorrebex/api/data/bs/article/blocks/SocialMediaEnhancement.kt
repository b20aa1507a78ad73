/*
 * Describes a Block for an embedded social post: alignment, platform, raw embed code and post URL.
 * Each value stays null when the JSON omits it.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SocialMediaEnhancement : Block() {
    @JsonProperty("alignment")
    var alignment: String? = null

    @JsonProperty("socialPlatform")
    var socialPlatform: String? = null

    @JsonProperty("embedCode")
    var embedCode: String? = null

    @JsonProperty("postUrl")
    var postUrl: String? = null
}
