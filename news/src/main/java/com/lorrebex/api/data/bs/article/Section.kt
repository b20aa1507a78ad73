package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The section a story belongs to, as the story carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Section {
    @JsonProperty("displayName") var displayName: String? = null
    @JsonProperty("hideOpinionLabelBreadcrumbs") var hideOpinionLabelBreadcrumbs: Boolean? = null
    @JsonProperty("adUnitId") var adUnitId: String? = null
}
