/*
 * Jackson binds the capitalized Key and LocalizedName JSON fields, skipping unknown keys and
 * leaving missing ones null.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Location {
    @JsonProperty("Key") var key: String? = null
    @JsonProperty("LocalizedName") var localizedName: String? = null
}
