/*
 * Pairs two Measurment objects for one reading, metric and imperial, either of which stays null if
 * its key is missing.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Value {
 @JsonProperty("Metric")
 var metric: Measurment? = null

 @JsonProperty("Imperial")
 var imperial: Measurment? = null
}
