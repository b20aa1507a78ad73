/*
 * Jackson binds a numeric Value and its Unit text from capitalized JSON keys, skipping others and
 * leaving missing ones null.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Measurment {
    @JsonProperty("Value") var value: Double? = null
    @JsonProperty("Unit") var unit: String? = null
}
