/*
 * Tests EmbedHostRenderer inside a plain FragmentActivity. setUp resets Services, hosts an empty
 * Fragment, inflates BlockEmbedHostBinding under the app theme and sets it as the content.
 * fromShell plays the shell page's side: it posts a JSON message through the WebView's JavaScript
 * interface and drains the main looper. One test follows ready, render and resize. The other lets
 * the shell stay silent, then answers with an unknown protocol version, and expects the fallback
 * to remain.
 */
package com.news.embed

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.news.R
import com.news.databinding.BlockEmbedHostBinding
import com.news.services.Services
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmbedHostRendererTest {

    private lateinit var fragment: Fragment
    private lateinit var binding: BlockEmbedHostBinding
    private lateinit var renderer: EmbedHostRenderer

    @Before
    fun setUp() {
        Services.reset(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        // commitNow attaches the fragment synchronously, so render gets a hosted fragment without
        // idling the looper.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val context = ContextThemeWrapper(activity, R.style.Theme_News)
        binding = BlockEmbedHostBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        renderer = EmbedHostRenderer(binding.root)
        activity.setContentView(binding.root)
    }

    /**
     * The WebView is expected as the first child of the binding's root.
     */
    private val webView get() = binding.root.getChildAt(0) as WebView

    private fun fromShell(type: String, payload: String) {
        // The interface is fetched from the shadow under EmbedProtocol.JS_INTERFACE, the name the
        // renderer registers. It is then called the way page script would call it.
        val bridge = shadowOf(webView).getJavascriptInterface(EmbedProtocol.JS_INTERFACE) as EmbedBridge.NativeInterface
        // Each message carries the channel "lat-embed", version 1, a type and a JSON payload as
        // its envelope.
        bridge.postMessage("""{"channel":"lat-embed","v":1,"type":"$type","payload":$payload}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun islandRendersInTheShellOnceItIsReadyAndTakesItsHeight() {
        val html = "<blockquote>An embedded post</blockquote>"
        renderer.render(fragment, EmbedIsland(listOf(EmbedBlockSpec(id = "blk-0", kind = EmbedBlockSpec.Kind.HTML, html = html))))

        // The first load should be the shell page, recognised by its window.LatEmbedBridge script.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("window.LatEmbedBridge"))

        fromShell("ready", """{"protocolVersion":1,"shellVersion":"2.0.0"}""")
        // The ready message should be answered by a render script that carries the block's id and
        // its HTML.
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"type\":\"render\"") && script.contains("blk-0") && script.contains("An embedded post"))

        fromShell("resize", """{"height":120}""")
        val density = webView.resources.displayMetrics.density
        // The resize height is in dp and is scaled by density. For example, 120 at density 2 would
        // give a 240-pixel layout height.
        assertEquals((120 * density).toInt(), webView.layoutParams.height)
        // Once a height is reported, the fallback should stay hidden.
        assertEquals(View.GONE, binding.embedFallback.visibility)
    }

    @Test
    fun shellThatNeverComesUpOrSpeaksAnotherProtocolLeavesTheFallback() {
        renderer.render(fragment, EmbedIsland(listOf(EmbedBlockSpec(id = "blk-0", kind = EmbedBlockSpec.Kind.IFRAME_URL, url = "https://video.example/1"))))
        // Nine seconds pass with no ready message. By then the WebView should be hidden and the
        // fallback shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(View.VISIBLE, binding.embedFallback.visibility)
        assertEquals(View.GONE, webView.visibility)

        // Tapping the fallback button should show the WebView again.
        binding.embedFallbackButton.performClick()
        assertEquals(View.VISIBLE, webView.visibility)
        // A ready message with protocol version 7 is not accepted, so the fallback stays visible.
        fromShell("ready", """{"protocolVersion":7,"shellVersion":"9.0.0"}""")
        assertEquals(View.VISIBLE, binding.embedFallback.visibility)
    }
}
