package com.news.embed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.lorsavan.utils.Logger

import org.json.JSONArray
import org.json.JSONObject

/**
 * The native half of the lat-embed v1 bridge.
 *
 * Two-way JSON messaging over the WebView pair (NativeInterface inbound, `evaluateJavascript` outbound) with a strict
 * envelope check: every message in either direction is `{channel:"lat-embed", v:1, type, requestId?, payload}`.
 * Anything else is dropped.
 *
 * Inbound callbacks always arrive on the main thread.
 */
class EmbedBridge(
    private val webView: WebView,
    private val listener: EmbedBridgeListener
) {

    /**
     * JavascriptInterface methods run on a WebView background thread, so listener callbacks are
     * posted through this main-looper handler.
     */
    private val main = Handler(Looper.getMainLooper())

    /** The object to register with `addJavascriptInterface`. */
    val nativeInterface = NativeInterface()

    /**
     * The JS-side entry point. `addJavascriptInterface` introspects public methods annotated `@JavascriptInterface`,
     * so everything else here stays private.
     */
    inner class NativeInterface {

        // Runs off the main thread; only parsing and envelope checks happen here before handing
        // off.
        @JavascriptInterface
        fun postMessage(message: String) {
            val env =
                try {
                    JSONObject(message)
                } catch (e: Exception) {
                    Logger.w("EmbedBridge: unparseable message: ${e.message}")
                    return
                }
            // Strict envelope check: anything not on the v1 channel is dropped.
            if (env.optString("channel") != EmbedProtocol.CHANNEL) return
            // A missing or non-numeric v reads as -1, so it is dropped and logged like any other
            // wrong version.
            if (env.optInt("v", -1) != EmbedProtocol.VERSION) {
                Logger.w("EmbedBridge: dropping envelope with v=${env.optInt("v", -1)}")
                return
            }
            val type = env.optString("type")
            // Without requestId, a requestPosition message gets no reply.
            val requestId = if (env.has("requestId")) env.optString("requestId") else null
            // A missing or non-object payload becomes empty, so every handler falls back to its
            // defaults.
            val payload = env.optJSONObject("payload") ?: JSONObject()

            // All inbound callbacks land on the main thread.
            main.post { dispatch(type, requestId, payload) }
        }
    }

    private fun dispatch(type: String, requestId: String?, payload: JSONObject) {
        when (type) {
            EmbedProtocol.READY -> listener.onReady(
                payload.optInt("protocolVersion", -1),
                payload.optString("shellVersion")
            )
            EmbedProtocol.RESIZE -> listener.onResize(
                payload.idOrNull("id"),
                payload.optDouble("height", 0.0).toInt()
            )
            EmbedProtocol.BLOCK_RENDERED -> listener.onBlockRendered(
                payload.idOrNull("id"),
                payload.optDouble("height", 0.0).toInt(),
                payload.optLong("ms", 0L)
            )
            EmbedProtocol.BLOCK_ERROR -> listener.onBlockError(
                payload.idOrNull("id"),
                payload.optString("message", "unknown error"),
                payload.optString("code", "unknown")
            )
            EmbedProtocol.ANALYTICS -> listener.onAnalytics(
                payload.optString("event"),
                payload.optJSONObject("props")
            )
            EmbedProtocol.NAVIGATE -> listener.onNavigate(
                payload.optString("url"),
                payload.idOrNull("blockId")
            )
            EmbedProtocol.REQUEST_POSITION -> {
                // A reply is sent only when the shell supplied a requestId and the listener
                // returned an object.
                val position = listener.onRequestPosition(payload.idOrNull("blockId"))
                if (requestId != null && position != null) {
                    sendEnvelope(EmbedProtocol.POSITION_RESULT, position, requestId)
                }
            }
            else -> Logger.d("EmbedBridge: ignoring unknown type '$type'")
        }
    }

    // region Outbound (native -> shell)

    /** Command: render (or replace) the set of blocks. */
    fun sendRender(
        blocks: List<EmbedBlockSpec>,
        theme: String,
        fontScale: Double,
        reduceMotion: Boolean,
        safeArea: JSONObject
    ) {
        val blocksArr = JSONArray()
        for (block in blocks) {
            val b = JSONObject()
                .put("id", block.id)
                .put("kind", block.kind.wire)
            // Absent optional fields are left out of the block rather than sent as JSON null.
            block.html?.let { b.put("html", it) }
            block.url?.let { b.put("url", it) }
            block.initialHeight?.let { b.put("initialHeight", it) }
            block.aspectRatio?.let { b.put("aspectRatio", it) }
            blocksArr.put(b)
        }
        val payload = JSONObject()
            .put("blocks", blocksArr)
            .put("theme", theme)
            .put("fontScale", fontScale)
            .put("reduceMotion", reduceMotion)
            .put("safeArea", safeArea)
        sendEnvelope(EmbedProtocol.RENDER, payload)
    }

    /** Commands: in-place updates for theme / font scale / reduce-motion changes. */
    fun sendSetTheme(theme: String) {
        sendEnvelope(EmbedProtocol.SET_THEME, JSONObject().put("theme", theme))
    }

    fun sendSetFontScale(fontScale: Double) {
        sendEnvelope(EmbedProtocol.SET_FONT_SCALE, JSONObject().put("fontScale", fontScale))
    }

    fun sendSetReduceMotion(reduceMotion: Boolean) {
        sendEnvelope(EmbedProtocol.SET_REDUCE_MOTION, JSONObject().put("reduceMotion", reduceMotion))
    }

    /** Command: unmount a block; the id is left out of the payload when [blockId] is null. */
    fun sendUnmount(blockId: String?) {
        val payload = JSONObject()
        if (blockId != null) payload.put("id", blockId)
        sendEnvelope(EmbedProtocol.UNMOUNT, payload)
    }

    // endregion

    // region Transport

    private fun sendEnvelope(type: String, payload: JSONObject, requestId: String? = null) {
        val envelope = JSONObject()
            .put("channel", EmbedProtocol.CHANNEL)
            .put("v", EmbedProtocol.VERSION)
            .put("type", type)
            .put("payload", payload)
        // requestId is set only on replies, echoing the inbound request's id.
        if (requestId != null) envelope.put("requestId", requestId)
        evaluate(envelope)
    }

    private fun evaluate(env: JSONObject) {
        // Escape the JS line/paragraph separators, which older JS engines reject inside string literals.
        val json = env.toString()
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        // No-op when window.LatEmbedBridge is not defined.
        val script = "window.${EmbedProtocol.JS_RECEIVE} && window.${EmbedProtocol.JS_RECEIVE}.receive($json);"
        // evaluateJavascript must run on the UI thread, so outbound sends may be called from any
        // thread.
        webView.post {
            try {
                webView.evaluateJavascript(script, null)
            } catch (e: Exception) {
                Logger.w("EmbedBridge: evaluateJavascript failed: ${e.message}")
            }
        }
    }

    // endregion

    private fun JSONObject.idOrNull(key: String): String? {
        // An absent key and an explicit JSON null both give null; other values are stringified,
        // e.g. 7 becomes "7".
        return if (has(key) && !isNull(key)) optString(key) else null
    }
}
