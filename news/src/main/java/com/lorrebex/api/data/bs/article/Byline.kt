/*
 * Groups the authors shown under one role name; it carries no BasePojo fields such as id.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Byline {
    @JsonProperty("authors")
    var authors: List<Author>? = null

    @JsonProperty("roleName")
    var roleName: String? = null
}
