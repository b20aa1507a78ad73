/*
 * Binds one section entry from JSON through Jackson; absent keys leave fields null and unlisted
 * keys are ignored rather than rejected.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Section {
    @JsonProperty("path")
    var path: String? = null

    @JsonProperty("displayName")
    var displayName: String? = null

    @JsonProperty("adUnit")
    var adUnit: String? = null

    @JsonProperty("listModulesPath")
    var listModulesPath: String? = null

    /**
     * Each element is parsed as a full Section, so the tree can nest to any depth.
     */
    @JsonProperty("children")
    var children: List<Section>? = null

    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("listModules")
    var listModules: List<String>? = null

    @JsonProperty("pageSize")
    var pageSize: Int? = null

    @JsonProperty("featuredListModuleId")
    var featuredListModuleId: String? = null

}
