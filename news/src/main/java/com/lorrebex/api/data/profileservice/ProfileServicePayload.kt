/*
 * Models a JSON body for Jackson: a data array of items, each with a type and an attributes object
 * holding actionType and contentId.
 */
package com.lorrebex.api.data.profileservice

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProfileServicePayload(
    @JsonProperty("data")
    val data: List<DataItem>? = null
) {
    /**
     * Unknown keys are skipped and absent keys leave fields null, so a partial item still parses.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class DataItem(
        @JsonProperty("type")
        val type: String? = null,

        @JsonProperty("attributes")
        val attributes: Attributes? = null
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Attributes(
        @JsonProperty("actionType")
        val actionType: String? = null,

        @JsonProperty("contentId")
        val contentId: String? = null,
    )
}
