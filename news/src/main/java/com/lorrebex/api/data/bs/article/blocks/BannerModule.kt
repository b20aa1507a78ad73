/*
 * Maps a banner block: an image, an optional mobile variant and alt text, skipping unrecognised
 * JSON keys.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.Image
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerModule : Block() {

    /**
     * altText and altTextOverride are read independently; nothing here chooses between them.
     */
    @JsonProperty("altText")
    public var altText: String? = null
    @JsonProperty("altTextOverride")
    public var altTextOverride: String? = null
    @JsonProperty("image")
    public var image: Image? = null
    @JsonProperty("mobileImage")
    public var mobileImage: Image? = null
}
