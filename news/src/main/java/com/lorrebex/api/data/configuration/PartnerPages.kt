/*
 * The partnerPages section: a display name and a list of pages, either null when its key is
 * missing.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PartnerPages {
    @JsonProperty("displayName") var displayName: String? = null
    @JsonProperty("pages") var pages: List<Page>? = null
}
