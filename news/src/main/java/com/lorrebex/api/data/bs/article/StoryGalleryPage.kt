/*
 * Extends Story with an items list of Promo entries, null when the payload has no items key.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.lorrebex.api.data.bs.articles.Promo

@JsonIgnoreProperties(ignoreUnknown = true)
class StoryGalleryPage : Story() {
    @JsonProperty("items") var items: List<Promo>? = null
}
