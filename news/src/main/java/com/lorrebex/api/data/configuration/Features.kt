/*
 * Parses a feature list from JSON with Jackson: Features holds a base endpoint and a list of
 * Feature entries, each of which may carry a nested Configuration.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Features (
    @JsonProperty("baseEndpoint") var baseEndpoint: String? = null,
    @JsonProperty("features") var features: List<Feature>? = null
) {

    /**
     * Every property is bound to an explicit JSON key, so missing keys leave nulls rather than
     * errors.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Feature (

        @JsonProperty("id") var id: String? = null,
        @JsonProperty("key") var key: String? = null,
        @JsonProperty("type") var type: String? = null,
        @JsonProperty("default") var default: Boolean? = null,
        @JsonProperty("configuration") var configuration: Configuration? = null

    )

    /**
     * index and limit stay null when absent; no range is checked here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Configuration (

        @JsonProperty("index") var index: Int? = null,
        @JsonProperty("limit") var limit: Int? = null

    )
}
