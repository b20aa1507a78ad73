/*
 * Binds app settings from JSON via Jackson, skipping keys it does not map; string fields stay null
 * when absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Settings {
    @JsonProperty("marketCode")
    var marketCode: String? = null

    @JsonProperty("productCode")
    var productCode: String? = null

    /**
     * Like the other Int fields here, this keeps 0 when its key is absent, so a missing value
     * reads the same as an explicit zero.
     */
    @JsonProperty("pollingInterval")
    var pollingInterval = 0

    @JsonProperty("backgroundFetchInterval")
    var backgroundFetchInterval = 0

    @JsonProperty("accountLinkPromptInterval")
    var accountLinkPromptInterval = 0

    @JsonProperty("ccpaEnabled")
    var ccpaEnabled = false

    @JsonProperty("customerSupportEmail")
    var customerSupportEmail: String? = null

    @JsonProperty("preCacheSectionCount")
    var preCacheSectionCount = 0

    @JsonProperty("contactSupportUrl")
    var contactSupportUrl: String? = null
}
