/*
 * Maps a weather-location JSON object describing an administrative area into mutable fields
 * through Jackson, skipping unknown keys.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AdministrativeArea {
    @JsonProperty("CountryID")
    var countryID: String? = null

    @JsonProperty("EnglishName")
    var englishName: String? = null

    @JsonProperty("EnglishType")
    var englishType: String? = null

    @JsonProperty("ID")
    var iD: String? = null

    /**
     * Non-null Int, so a missing Level key leaves it at 0 rather than signalling absence.
     */
    @JsonProperty("Level")
    var level: Int = 0

    @JsonProperty("LocalizedName")
    var localizedName: String? = null

    @JsonProperty("LocalizedType")
    var localizedType: String? = null

}
