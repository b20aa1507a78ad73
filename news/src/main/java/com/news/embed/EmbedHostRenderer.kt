/*
 * render stores the island's blocks and the embed renderer configuration, points the fallback
 * button at load, and then calls load. load resets the ready flag, shows the WebView, loads the
 * resolved shell HTML and arms a timeout. EmbedBridge then calls the listener methods. onReady
 * sets ready and sends the blocks with the theme and font scale, and onResize sizes the WebView.
 * An unsupported protocol, or an error in an island of at most one block, switches to the
 * fallback. The timeout checks the shared ready flag to decide whether the shell answered in time.
 */
package com.news.embed

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.news.R
import com.news.databinding.BlockEmbedHostBinding
import com.news.rendering.Renderer
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import org.json.JSONObject

/**
 * Renders an [EmbedIsland]: one WebView loads the embed shell (cached or bundled, see
 * [EmbedShellRepository]) and, once the shell reports ready over [EmbedBridge], gets the island's
 * blocks to render. The WebView takes the height the shell reports. When the shell does not come
 * up in time or a block fails, the fallback panel shows instead, with a button that loads the shell
 * again.
 */
class EmbedHostRenderer(view: View) : Renderer<EmbedIsland>(view), EmbedBridgeListener {

    private val binding = BlockEmbedHostBinding.bind(view)

    /**
     * JavaScript is enabled because the shell reaches the app through the JavaScript interface
     * registered below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private val webView = WebView(view.context).apply {
        settings.javaScriptEnabled = true
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Index 0 places the WebView before the root's existing children.
        binding.root.addView(this, 0)
    }

    /**
     * The interface is added while the renderer is constructed, before render triggers any page
     * load.
     */
    private val bridge = EmbedBridge(webView, this).also {
        webView.addJavascriptInterface(it.nativeInterface, EmbedProtocol.JS_INTERFACE)
    }

    private var blocks: List<EmbedBlockSpec> = emptyList()
    private var config: com.lorrebex.api.data.configuration.EmbedRenderer? = null
    private var ready = false
    /**
     * This fires after the delay set in load. If onReady has not set ready by then, the fallback
     * panel replaces the WebView.
     */
    private val timeout = Runnable { if (!ready) showFallback() }

    override fun render(fragment: Fragment, data: EmbedIsland) {
        blocks = data.blocks
        config = ServiceLocator.bind(ConfigurationService::class.java).configuration.embedRenderer
        binding.embedFallbackText.setText(R.string.content_not_available)
        binding.embedFallbackButton.setText(R.string.try_again)
        binding.embedFallbackButton.setOnClickListener { load() }
        load()
    }

    private fun load() {
        // Without an embed renderer configuration there is no shell to load. The fallback shows at
        // once and no timeout is armed.
        val config = config ?: return showFallback()
        ready = false
        binding.embedFallback.visibility = View.GONE
        webView.visibility = View.VISIBLE
        // A new repository is created on every load, and the shell it resolves is used straight
        // away.
        val shell = EmbedShellRepository(itemView.context).resolveImmediate(config)
        Logger.d("Embed shell ${shell.version} (${shell.origin}) for ${blocks.size} block(s)")
        webView.loadDataWithBaseURL(null, shell.html, "text/html", "utf-8", null)
        // Any timeout still pending from an earlier attempt is removed first, so a retry gets its
        // own deadline and an old timeout cannot fire against the new page.
        webView.removeCallbacks(timeout)
        // Example: with no fallback timeout configured, the shell has 8000 ms to report ready.
        webView.postDelayed(timeout, config.fallback?.timeoutMs ?: DEFAULT_TIMEOUT_MS)
    }

    private fun showFallback() {
        webView.visibility = View.GONE
        binding.embedFallback.visibility = View.VISIBLE
    }

    override fun onReady(protocolVersion: Int, shellVersion: String) {
        // An unsupported protocol shows the fallback but leaves ready false, so the pending
        // timeout may still call showFallback, which has the same effect.
        if (!EmbedRendererSupport.isProtocolSupported(protocolVersion)) {
            Logger.w("Embed shell $shellVersion speaks protocol $protocolVersion")
            return showFallback()
        }
        ready = true
        val context = itemView.context
        // The theme follows the night-mode bits of the current configuration. The font scale is
        // passed on unchanged as a double.
        val dark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        bridge.sendRender(blocks, if (dark) EmbedProtocol.THEME_DARK else EmbedProtocol.THEME_LIGHT, context.resources.configuration.fontScale.toDouble(), false, JSONObject())
    }

    override fun onResize(blockId: String?, heightCssPx: Int) {
        // Only the island's whole height sizes the WebView; the shell reports it without a block id.
        if (blockId != null) return
        val density = itemView.resources.displayMetrics.density
        // Example: at density 2.0 with maxEmbedHeightPt 300, the cap is 600 px, so a reported 400
        // CSS px (800 px) is clamped to 600 px. With no cap configured, Int.MAX_VALUE leaves the
        // height unclamped.
        val max = config?.maxEmbedHeightPt?.let { (it * density).toInt() } ?: Int.MAX_VALUE
        // Reassigning layoutParams, instead of only changing the height field, makes the view lay
        // out again at the new height.
        webView.layoutParams = webView.layoutParams.apply { height = minOf((heightCssPx * density).toInt(), max) }
    }

    override fun onNavigate(url: String, blockId: String?) {
        // Only URLs that isHttpUrl accepts open in a Custom Tab. Any other URL is ignored.
        if (EmbedRendererSupport.isHttpUrl(url)) Launcher.openCustomChromeTab(itemView.context, url)
    }

    override fun onAnalytics(event: String, props: JSONObject?) {
        Logger.d("Embed analytics $event $props")
    }

    override fun onRequestPosition(blockId: String?): JSONObject? {
        val location = IntArray(2)
        webView.getLocationOnScreen(location)
        val density = itemView.resources.displayMetrics.density
        // The blockId is ignored because all blocks share one WebView. Pixel values are divided by
        // density. For example, a top of 300 px at density 2.0 is reported as 150.
        return JSONObject().put("top", location[1] / density).put("height", webView.height / density)
    }

    override fun onBlockRendered(blockId: String?, heightCssPx: Int, ms: Long) {
        Logger.d("Embed $blockId rendered in $ms ms")
    }

    override fun onBlockError(blockId: String?, message: String, code: String) {
        Logger.w("Embed $blockId failed: $code $message")
        // When there are several blocks, one failure leaves the others on screen. Only an island
        // with zero or one block falls back.
        if (blocks.size <= 1) showFallback()
    }

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 8000L
    }
}
