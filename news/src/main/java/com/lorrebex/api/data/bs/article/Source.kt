/*
 * Mutable Jackson bean for a source: a code, display and internal names, an external id and
 * external and hidden flags. Each field stays null when its key is absent.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Source : BasePojo() {
    @JsonProperty("code")
    var code: String? = null

    @JsonProperty("displayName")
    var displayName: String? = null

    @JsonProperty("externalId")
    var externalId: String? = null

    @JsonProperty("internalName")
    var internalName: String? = null

    @JsonProperty("isExternal")
    var isExternal: Boolean? = null

    @JsonProperty("isHidden")
    var isHidden: Boolean? = null
}
