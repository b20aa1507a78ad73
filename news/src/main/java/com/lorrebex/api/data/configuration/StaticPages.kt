/*
 * Binds a set of static page references from JSON through Jackson; each is a nullable string that
 * stays null when its key is absent, and unmapped keys are ignored.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class StaticPages {
    @JsonProperty("privacyPolicy")
    var privacyPolicy: String? = null

    @JsonProperty("termsOfService")
    var termsOfService: String? = null

    @JsonProperty("faq")
    var faq: String? = null

    @JsonProperty("manageAccount")
    var manageAccount: String? = null

    @JsonProperty("noticeOfCollection")
    var noticeOfCollection: String? = null

    @JsonProperty("dataSubjectRequest")
    var dataSubjectRequest: String? = null

}
