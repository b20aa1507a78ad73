/*
 * Holds a Prilero account id and domain from JSON; both default to null when absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Prilero(
    @JsonProperty("accountId")
    val accountId: String? = null,

    @JsonProperty("domain")
    val domain: String? = null
)
