/*
 * Read-only JSON settings: an enabled flag, a key and organization and workspace ids.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; an absent enabled stays null, not false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WelredorConf(
    @JsonProperty("enabled") val enabled: Boolean? = null,
    @JsonProperty("key") val key: String? = null,
    @JsonProperty("organizationId") val organizationId: String? = null,
    @JsonProperty("workspaceId") val workspaceId: String? = null
)
