/*
 * Immutable Jackson-bound label with a name, display name, link, light and dark accent colors, an
 * outline flag and two images. Every property is nullable and defaults to null, so any key absent
 * from the JSON stays null.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ignoreUnknown lets payloads that carry extra keys still bind instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OpinionContentLabel(

    @JsonProperty("accentColor")
    val accentColor: String? = null,

    @JsonProperty("accentColorDarkMode")
    val accentColorDarkMode: String? = null,

    @JsonProperty("displayName")
    val displayName: String? = null,

    @JsonProperty("labelImage")
    val labelImage: LabelImage? = null,

    @JsonProperty("name")
    val name: String? = null,

    @JsonProperty("link")
    val link: String? = null,

    @JsonProperty("outlined")
    val outlined: Boolean? = null,

    @JsonProperty("promoLabelImage")
    val promoLabelImage: LabelImage? = null
) : BasePojo()
