/*
 * Describes a slideshow block parsed by Jackson as a Block subtype whose slides are Image entries.
 * Its properties are mutable and stay null when the JSON omits them, and unknown keys are skipped.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.Image
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SlideShowModule(
    @JsonProperty("title")
    var title: String? = null,

    @JsonProperty("galleryMode")
    var galleryMode: String? = null,

    @JsonProperty("titleOverride")
    var titleOverride: String? = null,

    @JsonProperty("alignment")
    var alignment: String? = null,

    @JsonProperty("slides")
    var slides: List<Image>? = null
): Block()
