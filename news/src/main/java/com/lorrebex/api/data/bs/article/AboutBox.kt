/*
 * Maps the heading and description of an about box from JSON, on top of BasePojo's shared fields.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AboutBox: BasePojo() {
    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("heading")
    var heading: String? = null
}
