/*
 * Maps one revision entry whose date, text and update type are all kept as raw strings, unparsed.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Revision {
    @JsonProperty("date") var date: String? = null
    @JsonProperty("text") var text: String? = null
    @JsonProperty("updateType") var updateType: String? = null
}
