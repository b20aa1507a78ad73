/*
 * Jackson fills this label from JSON through annotated mutable properties, each a nullable string.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriberExclusiveLabel : BasePojo() {
    /**
     * Any key missing from the JSON leaves its property null.
     */
    @JsonProperty("accentColor") var accentColor: String? = null
    @JsonProperty("accentColorDarkMode") var accentColorDarkMode: String? = null
    @JsonProperty("displayName") var displayName: String? = null
    @JsonProperty("labelImage") var labelImage: String? = null
    @JsonProperty("link") var link: String? = null
    @JsonProperty("name") var name: String? = null
}
