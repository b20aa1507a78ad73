/*
 * Maps an embed-renderer configuration JSON object onto mutable Kotlin properties through Jackson,
 * with the fallback key parsed into a nested Fallback object.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing parsing, and absent keys keep their defaults:
 * both boolean flags read false and every other property null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmbedRenderer(
    @JsonProperty("enabled") var enabled: Boolean = false,
    @JsonProperty("version") var version: String? = null,
    @JsonProperty("shellUrl") var shellUrl: String? = null,
    @JsonProperty("integrity") var integrity: String? = null,
    @JsonProperty("protocolVersion") var protocolVersion: Int? = null,
    @JsonProperty("minNativeBridgeVersion") var minNativeBridgeVersion: Int? = null,
    @JsonProperty("allowedEmbedHosts") var allowedEmbedHosts: List<String>? = null,
    @JsonProperty("maxEmbedHeightPt") var maxEmbedHeightPt: Int? = null,
    @JsonProperty("warmShellOnArticleOpen") var warmShellOnArticleOpen: Boolean = false,
    @JsonProperty("fallback") var fallback: Fallback? = null,
) {
    /**
     * Fallback also ignores unknown keys; a missing mode or timeoutMs stays null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Fallback(
        @JsonProperty("mode") var mode: String? = null,
        @JsonProperty("timeoutMs") var timeoutMs: Long? = null,
    )
}
