/*
 * Maps a section divider block that carries one optional SectionDividerImage, which is null when
 * the JSON omits it.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public data class SectionDividerEnhancement(
    @JsonProperty("image")
    public val image: SectionDividerImage? = null,
) : Block()
