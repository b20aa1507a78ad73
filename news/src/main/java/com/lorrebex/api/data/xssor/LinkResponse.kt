/*
 * Holds a response shaped as data with an id, a type and attributes, filled by Jackson. Unknown
 * JSON fields are ignored at every level, and absent ones stay null.
 */
package com.lorrebex.api.data.xssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LinkResponse {

    @JsonProperty("data")
    var data: Data? = null

    /**
     * Nesting does not decide binding: Attributes is declared beside Data, yet it is the type that
     * Data.attributes holds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Data {

        @JsonProperty("attributes")
        var attributes: Attributes? = null

        @JsonProperty("id")
        var id: String? = null

        @JsonProperty("type")
        var type: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attributes {

        @JsonProperty("expirationDate")
        var expirationDate: Float? = null

        @JsonProperty("productId")
        var productId: Long? = null

        @JsonProperty("responseCode")
        var responseCode: Int? = null

        @JsonProperty("status")
        var status: Int? = null

        @JsonProperty("success")
        var success: Boolean? = null
    }
}
