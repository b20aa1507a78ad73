/*
 * A Block subtype holding a title and a list of question and answer items; the nested Item also
 * skips unknown keys.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FaqModule : Block() {
    @JsonProperty("title") var title: String? = null
    @JsonProperty("items") var items: List<Item>? = null

    /**
     * Either field of an item may be null, so a question can arrive without an answer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Item {
        @JsonProperty("question") var question: String? = null
        @JsonProperty("answer") var answer: String? = null
    }
}
