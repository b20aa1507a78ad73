package com.news.embed

import com.lorrebex.api.data.configuration.EmbedRenderer

/**
 * Decisions for the embed rendering path: whether a collection's `EmbedRenderer` is
 * enabled and version-compatible, and whether an embed's source host is on the
 * collection allow-list.
 */
object EmbedRendererSupport {

    /**
     * The native-bridge contract version this build implements. A collection whose
     * `minNativeBridgeVersion` is above this is not rendered through the embed path.
     */
    const val NATIVE_BRIDGE_VERSION = 1

    /** Protocol versions this build can map. */
    private val SUPPORTED_PROTOCOL_VERSIONS = setOf(EmbedProtocol.VERSION)

    /**
     * True when the embed-renderer path should run for a collection. A missing config,
     * `enabled` off, native older than the collection requires, or an unmappable
     * protocol all mean "render every block natively".
     */
    fun isEnabled(config: EmbedRenderer?): Boolean {
        if (config == null) return false
        // A null enabled counts as off.
        if (config.enabled != true) return false
        // A missing minimum defaults to 1, so configs that omit it stay eligible on this build.
        val minNative = config.minNativeBridgeVersion ?: 1
        if (NATIVE_BRIDGE_VERSION < minNative) return false
        // A missing protocolVersion is treated as 1. If EmbedProtocol.VERSION changes, configs
        // without the field stop qualifying.
        val protocol = config.protocolVersion ?: 1
        return protocol in SUPPORTED_PROTOCOL_VERSIONS
    }

    /** True when [protocolVersion] is one this build can map. */
    fun isProtocolSupported(protocolVersion: Int): Boolean = protocolVersion in SUPPORTED_PROTOCOL_VERSIONS

    /** True when [url] starts with an http(s) scheme (case-sensitive). */
    fun isHttpUrl(url: String?): Boolean {
        if (url == null) return false
        val lower = url
        return lower.startsWith("http://") || lower.startsWith("https://")
    }

    /**
     * True when [target] (the raw `rawHtml` payload OR an iframe URL) references at least
     * one allow-listed host. An http(s) URL matches on its host (the entry or a subdomain of
     * it); other payloads match case-insensitively as a substring anywhere in the payload.
     * An absent/empty allow-list means nothing is eligible.
     */
    fun isHostAllowed(target: String?, allowed: List<String>?): Boolean {
        if (target.isNullOrBlank()) return false
        if (allowed.isNullOrEmpty()) return false
        if (target.startsWith("http://", ignoreCase = true) || target.startsWith("https://", ignoreCase = true)) {
            val urlHost = runCatching { java.net.URL(target).host }.getOrNull()
            if (urlHost.isNullOrEmpty()) return false
            return allowed.any { host ->
                host.isNotBlank() &&
                    (urlHost.equals(host, ignoreCase = true) || urlHost.endsWith(".$host", ignoreCase = true))
            }
        }
        // Other payloads: plain substring match anywhere. An entry "example.com" also matches
        // "cdn.example.com" or the text inside a query string. Blank entries never match.
        return allowed.any { host -> host.isNotBlank() && target.contains(host, ignoreCase = true) }
    }
}
