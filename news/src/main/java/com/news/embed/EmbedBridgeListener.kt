package com.news.embed

import org.json.JSONObject

/**
 * Inbound events from the embed (shell -> native). Callbacks arrive on the MAIN thread.
 */
interface EmbedBridgeListener {
    /** `ready`: the shell is alive. */
    fun onReady(protocolVersion: Int, shellVersion: String)

    /** `resize`: a content height changed; [blockId] may be null. */
    fun onResize(blockId: String?, heightCssPx: Int)

    /** `navigate`: a block asked to open [url]. */
    fun onNavigate(url: String, blockId: String?)

    /** `analytics`: a relayed block event. */
    fun onAnalytics(event: String, props: JSONObject?)

    /** `requestPosition`: the returned object is sent back as `positionResult`; return null for no reply. */
    fun onRequestPosition(blockId: String?): JSONObject?

    /** `blockRendered`: a block finished rendering after [ms] milliseconds. */
    fun onBlockRendered(blockId: String?, heightCssPx: Int, ms: Long)

    /** `blockError`: the block failed to render. */
    fun onBlockError(blockId: String?, message: String, code: String)
}
