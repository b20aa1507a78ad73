/*
 * Jackson binds a JSON filter, a heading and a list of nested items, into these classes, ignoring
 * unknown keys at both levels.
 */
package com.lorrebex.api.data.bs.section

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Filter (
        @JsonProperty("heading") var heading: String? = null,
        @JsonProperty("items") var items: List<Item>? = null
){
    /**
     * Each item carries a label, count, url and a parameter name and value pair; a missing count
     * reads 0 and a missing selected reads false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Item (
            @JsonProperty("count") var count: Int = 0,
            @JsonProperty("label") var label: String? = null,
            @JsonProperty("parameterName") var parameterName: String? = null,
            @JsonProperty("parameterValue") var parameterValue: String? = null,
            @JsonProperty("url") var url: String? = null,
            @JsonProperty("selected") var selected: Boolean = false
    )
}
