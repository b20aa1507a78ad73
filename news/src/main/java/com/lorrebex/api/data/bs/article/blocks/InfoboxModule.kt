/*
 * A Block subtype with a title, category, description, image, call to action and a nested block
 * list, each null when absent.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.lorrebex.api.data.bs.article.Image

/**
 * Its items are Body blocks and CallToAction blocks ("Link" or "Text").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InfoboxModule : Block() {
    @JsonProperty("title") var title: String? = null
    @JsonProperty("category") var category: String? = null
    @JsonProperty("description") var description: String? = null
    @JsonProperty("image") var image: Image? = null
    @JsonProperty("callToAction") var callToAction: CallToAction? = null
    @JsonProperty("items") var items: List<Block>? = null

    /**
     * CallToAction extends Block, so an instance can fill the callToAction field and also sit
     * among the Block entries of items.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CallToAction : Block() {
        @JsonProperty("body") var body: String? = null
        @JsonProperty("url") var url: String? = null
    }
}
