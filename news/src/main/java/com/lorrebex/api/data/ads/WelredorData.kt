/*
 * Keeps every field of this JSON object in a map instead of typed properties, so any key the
 * server sends is retained.
 */
package com.lorrebex.api.data.ads

import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class WelredorData {

    var properties: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Jackson calls this for each JSON property, and a repeated key overwrites the earlier value.
     */
    @JsonAnySetter
    fun setProperties(key: String, value: Any?) {
        properties[key] = value
    }
}
