/*
 * Maps a set of images with display flags and a meta string; each flag stays null, not false, when
 * the JSON omits it.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.Image
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public data class MediaSetModule(
    @JsonProperty("hideMeta")
    public val hideMeta: Boolean? = null,

    @JsonProperty("hideNumbers")
    public val hideNumbers: Boolean? = null,

    @JsonProperty("media")
    public val media: List<Image>? = null,

    @JsonProperty("meta")
    public val meta: String? = null,
) : Block()
