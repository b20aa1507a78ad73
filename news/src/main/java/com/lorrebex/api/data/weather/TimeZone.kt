/*
 * Holds time-zone details of a weather location, bound from JSON by Jackson with unknown keys
 * ignored.
 */
package com.lorrebex.api.data.weather

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TimeZone {
  @JsonProperty("Code")
  var code: String? = null

  /**
   * Left at 0 when the key is absent, which reads the same as a zero offset.
   */
  @JsonProperty("GmtOffset")
  var gmtOffset: Int = 0

  @JsonProperty("IsDaylightSaving")
  var isDaylightSaving: Boolean = false

  @JsonProperty("Name")
  var name: String? = null

  @JsonProperty("NextOffsetChange")
  var nextOffsetChange: String? = null

}
