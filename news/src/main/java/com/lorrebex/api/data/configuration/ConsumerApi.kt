/*
 * Holds content API settings that Jackson binds through field annotations: connection strings, a
 * list of Section entries, single video and featured-promo Sections, and two counts.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ConsumerApi {
    @field:JsonProperty("key")
    var key: String? = null

    @field:JsonProperty("baseEndpoint")
    var baseEndpoint: String? = null

    @field:JsonProperty("apiVersion")
    var apiVersion: String? = null

    @field:JsonProperty("searchPath")
    var searchPath: String? = null

    @field:JsonProperty("apiRequestParameter")
    var apiRequestParameter: String? = null

    /**
     * Null, not empty, when the key is absent.
     */
    @field:JsonProperty("sections")
    var sections: List<Section>? = null

    @field:JsonProperty("video")
    var video: Section? = null

    @field:JsonProperty("featuredPromos")
    var featuredPromos: Section? = null

    /**
     * A plain Int? with no bounds check, so zero or negative values come through as given.
     */
    @field:JsonProperty("storiesPerSection")
    var storiesPerSection: Int? = null

    @field:JsonProperty("featuredSectionCount")
    var featuredSectionCount: Int? = null
}
