/*
 * Label bound from JSON holding a display name and its background and font colours as hex strings,
 * each null when absent.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Kicker : BasePojo() {
    @JsonProperty("backgroundColorHex")
    var backgroundColorHex: String? = null
    @JsonProperty("displayName")
    var displayName: String? = null
    @JsonProperty("fontColorHex")
    var fontColorHex: String? = null
}
