/*
 * Area record that Jackson fills from JSON with a display name and a name, each null when absent.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeographicArea(
    @JsonProperty("displayName")
    var displayName: String? = null,
    @JsonProperty("name")
    var name: String? = null
) : BasePojo()
