/*
 * Maps snake_case token fields such as access_token onto camelCase properties; absent fields stay
 * null and unknown ones are ignored.
 */
package com.lorrebex.api.data.entitlements

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TokenResponse(
    @JsonProperty("access_token") var accessToken: String? = null,
    @JsonProperty("token_type") var tokenType: String? = null,
    @JsonProperty("expires_in") var expiresIn: Long? = null
)
