/*
 * The podcasts configuration section: a base endpoint and a key, both optional strings, with
 * unrecognised keys ignored.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Podcasts {
    @JsonProperty("baseEndpoint") var baseEndpoint: String? = null
    @JsonProperty("key") var key: String? = null
}
