/*
 * Binds a flat JSON reply of three strings; any absent key stays null and unknown keys are
 * ignored.
 */
package com.lorrebex.api.data.entitlements

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SsorResponse {
    @JsonProperty("returnCode")
    var returnCode: String? = null

    @JsonProperty("returnMsg")
    var returnMsg: String? = null

    @JsonProperty("validToken")
    var validToken: String? = null
}
