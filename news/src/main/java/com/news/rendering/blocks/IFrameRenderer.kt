/*
 * Renders an iframe block by loading its URL in a web view whose height the page reports back.
 * render enables JavaScript, registers IFrameWebViewInterface under WEBVIEW_INTERFACE_NAME, sets
 * margins, creates the client and then loads the URL. Once the page commits visible,
 * onPageCommitVisible injects JS, which calls that interface with the measured height. URLs
 * containing PLAYER_HOST skip this: the interface is removed and the block's own height is used
 * instead.
 */
package com.news.rendering.blocks

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.IFrameContentModule
import com.lorsavan.utils.Logger
import com.news.databinding.BlockIframeHtmlBinding
import com.news.extensions.createClient
import com.news.mvvm.web.IFrameWebViewInterface
import com.news.rendering.Renderer

/**
 * [Renderer] for rendering a [IFrameContentModule] in a [fragment].
 */
class IFrameRenderer(v: View) : Renderer<IFrameContentModule>(v) {

    companion object {

        private const val WEBVIEW_INTERFACE_NAME = "WebViewResizerInterface"
        private const val PLAYER_HOST = "player.simplecast.com"
        /**
         * Datawrapper pages get a height callback that reports the document height at most once.
         * Every other page reports the body height through a ResizeObserver on each resize.
         */
        private const val JS =  """javascript: if (window.location.host.includes('datawrapper')) {
                let hasInvokedHeightCallback = false;
                window.datawrapperHeightCallback = window.datawrapperHeightCallback || (() => {
                    if (hasInvokedHeightCallback) return;
                    $WEBVIEW_INTERFACE_NAME.renderDataWrapper(document.documentElement.offsetHeight);
                    hasInvokedHeightCallback = true;
                });
            } else {
                new ResizeObserver(entries => {
                    entries.forEach(entry => {
                        $WEBVIEW_INTERFACE_NAME.renderRegularWebView(entry.target.offsetHeight);
                    })
                }).observe(document.body);
            }"""
    }

    private val binding = BlockIframeHtmlBinding.bind(v)
    private var fragment: Fragment? = null

    override fun render(fragment: Fragment, data: IFrameContentModule) {

        this.fragment = fragment

        // Create the JS interface.
        binding.iframeWeb.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }.also {
            // The interface is added before loadUrl so it is in place for the page being loaded.
            with(binding.iframeWeb) {

                // Build the JS interface.
                addJavascriptInterface(IFrameWebViewInterface(binding.iframeWeb,
                        fragment.requireContext().resources.displayMetrics, data, fragment),
                        WEBVIEW_INTERFACE_NAME)

            }
        }.also {
            // Set WebView client and margin.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, fragment.resources.displayMetrics).toInt()
            // Margins are 20dp at start and end and 10dp at the bottom; at a density of 2.0 they
            // become 40px and 20px.
            val bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, fragment.resources.displayMetrics).toInt()
            (binding.iframeWeb.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = margin
                marginEnd = margin
                this.bottomMargin = bottomMargin
            }.also { params ->
                // If URL is Simplecast then just remove Resizer and set embedded height
                data.url?.also {
                    if (it.contains(PLAYER_HOST)) {
                        binding.iframeWeb.removeJavascriptInterface(WEBVIEW_INTERFACE_NAME)
                        // A missing height yields 0; a height of 200 at density 3.0 gives 600px.
                        val height = data.height?.toFloat() ?: 0f
                        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, fragment.resources.displayMetrics).toInt()
                    }
                }
            }.also {
                // The params are assigned back so the changed margins and height take effect.
                binding.iframeWeb.layoutParams = it
                binding.iframeWeb.createClient(fragment, false,
                        { onPageLoaded(data.url) },
                        ::onPageCommitVisible)
            }
        }.also {
            // Load the url.
            data.url?.also(binding.iframeWeb::loadUrl)
        }

    }

    private fun onPageLoaded(url: String? = null) {
        if (url == null) {
            Logger.i("No page loaded")
            return
        }

        Logger.i("Page loaded: $url")
    }

    /**
     * Runs the resizer script in the loaded page through a javascript: URL.
     */
    private fun onPageCommitVisible() {
        with (binding.iframeWeb) {
            loadUrl(JS)
        }
    }
}
