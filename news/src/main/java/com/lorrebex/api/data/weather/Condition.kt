/*
 * Receives one weather observation from JSON through Jackson, ignoring unknown keys; the
 * temperature arrives as a nested Value holding metric and imperial measurements.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Condition {
 @JsonProperty("EpochTime")
 var epochTime: Int = 0

 @JsonProperty("HasPrecipitation")
 var hasPrecipitation: Boolean = false

 @JsonProperty("IsDayTime")
 var isDayTime: Boolean = false

 @JsonProperty("Link")
 var link: String? = null

 @JsonProperty("LocalObservationDateTime")
 var localObservationDateTime: String? = null

 @JsonProperty("MobileLink")
 var mobileLink: String? = null

 /**
  * Typed Any, so Jackson keeps whatever JSON type this key carries, null included.
  */
 @JsonProperty("PrecipitationType")
 var precipitationType: Any? = null

 @JsonProperty("Temperature")
 var temperature: Value? = null

 /**
  * Stays 0 when the key is missing, as epochTime does, so 0 cannot be told apart from an absent
  * icon.
  */
 @JsonProperty("WeatherIcon")
 var weatherIcon: Int = 0

 @JsonProperty("WeatherText")
 var weatherText: String? = null
}
