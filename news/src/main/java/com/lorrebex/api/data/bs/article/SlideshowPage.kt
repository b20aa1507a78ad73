/*
 * Extends Story with a list of slide images, null when the slides key is absent.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SlideshowPage : Story() {
    @JsonProperty("slides") var slides: List<Image>? = null
}
