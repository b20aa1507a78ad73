/*
 * Binds weather settings from JSON through Jackson, with provider details nested in an AccuWeather
 * object; absent keys leave fields null.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Weather {
    @JsonProperty("enabled")
    var enabled: Boolean? = null

    @JsonProperty("defaultZipCode")
    var defaultZipCode: String? = null

    @JsonProperty("weatherDetailPage")
    var weatherDetailPage: String? = null

    @JsonProperty("accuweather")
    var accuweather: AccuWeather? = null

    /**
     * The annotation is repeated because the outer class's ignoreUnknown does not apply to this
     * nested type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AccuWeather {
        @JsonProperty("baseEndpoint")
        var baseEndpoint: String? = null

        @JsonProperty("key")
        var key: String? = null
    }
}
