/*
 * Jackson maps a JSON object's displayName, id and view strings onto this holder, skipping unknown
 * keys; absent ones stay null.
 */
package com.lorrebex.api.data.bs.modules

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ParentContext (
        @JsonProperty("displayName") var displayName: String? = null,
        @JsonProperty("id") var id: String? = null,
        @JsonProperty("view") var view: String? = null
)
