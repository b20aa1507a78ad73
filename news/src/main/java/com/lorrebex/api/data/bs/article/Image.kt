/*
 * Image block bound from JSON: caption, credit, alt text and description, each paired with an
 * override field, plus URLs at several fixed pixel sizes, an alignment, overlay text and an
 * optional dark-mode variant.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.Block
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable and defaults to null, so Jackson can build an Image from any subset
 * of keys and skips unknown ones; width and height stay null rather than zero when absent, and
 * because darkModeImage is itself an Image, the type allows nesting to any depth.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Image(
    @JsonProperty("caption") var caption: String? = null,
    @JsonProperty("credit") var credit: String? = null,
    @JsonProperty("creditOverride") var creditOverride: String? = null,
    @JsonProperty("altTextOverride") var altTextOverride: String? = null,
    @JsonProperty("captionOverride") var captionOverride: String? = null,
    @JsonProperty("altText") var altText: String? = null,
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("descriptionOverride") var descriptionOverride: String? = null,
    @JsonProperty("linkUrl") var linkUrl: String? = null,
    @JsonProperty("originalUrl") var originalUrl: String? = null,
    @JsonProperty("url180x180") var url180x180: String? = null,
    @JsonProperty("url1125x750") var url1125x750: String? = null,
    @JsonProperty("url1200x1200") var url1200x1200: String? = null,
    @JsonProperty("url300x200") var url300x200: String? = null,
    @JsonProperty("url840x560") var url840x560: String? = null,
    @JsonProperty("urlXLarge") var urlXLarge: String? = null,
    @JsonProperty("height") var height: Int? = null,
    @JsonProperty("width") var width: Int? = null,
    @JsonProperty("alignment") var alignment: String? = null,
    @JsonProperty("overlayText") var overlayText: String? = null,
    @JsonProperty("darkModeImage") var darkModeImage: Image? = null
) : Block()
