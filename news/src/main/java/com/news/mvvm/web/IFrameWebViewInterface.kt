/*
 * Gives page script two JavaScript-callable methods that resize the WebView holding an iframe
 * module. Each method runs on the UI thread through the fragment and chooses a dp height from the
 * reported height, the WebView's content height and the module's declared height, keeping it
 * within fixed bounds. It then converts the height to pixels with the given display metrics and
 * posts the updated layout params to the view.
 */
package com.news.mvvm.web

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.IFrameContentModule
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.utils.Logger

class IFrameWebViewInterface(
        private val webView: WebView,
        private val displayMetrics: DisplayMetrics,
        private val data: IFrameContentModule,
        private val fragment: Fragment
) {

    @JavascriptInterface
    fun renderDataWrapper(reportedHeight: Float) {
        fragment.runOnUiThread {
            var givenHeight = data.height?.toFloat() ?: DEFAULT_MIN_HEIGHT
            var height = reportedHeight

            Logger.d("""

                data height:: ${data.height}
                reported height: $height
                content height: ${webView.contentHeight}
                url: ${data.url}

                """.trimIndent())

            val params = webView.layoutParams
            // If the reported height is below the content height, the module's declared height (or
            // 350) is used without the upper cap. Otherwise the reported height is capped at 5000.
            if (height < webView.contentHeight) {
                Logger.d("""

                    Resizing datawrapper to $givenHeight
                    url: ${data.url}

                """.trimIndent())
                height = givenHeight
            } else {
                Logger.d("""

                    Resizing datawrapper to $height
                    url: ${data.url}

                """.trimIndent())
                if (height < DEFAULT_MAX_HEIGHT) {
                    height = height
                } else {
                    height = DEFAULT_MAX_HEIGHT
                }
            }

            // Converts dp to pixels, so 400 dp at density 2.0 becomes 800 px.
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics).toInt()
            webView.post { webView.layoutParams = params }
        }
    }

    @JavascriptInterface
    fun renderRegularWebView(reportedHeight: Float) {
        fragment.runOnUiThread {
            val height: Float
            // Before content is measured, the height is at most 350: a declared height of 200
            // gives 200, and no declared height gives 350.
            if (webView.contentHeight <= 0) {
                height = minOf(data.height?.toFloat()
                        ?: DEFAULT_MIN_HEIGHT, DEFAULT_MIN_HEIGHT)
            } else {
                // Takes the larger of the content height and the reported height, capped at 5000.
                height = maxOf(webView.contentHeight.toFloat(), reportedHeight).let {
                    if (it < DEFAULT_MAX_HEIGHT) {
                        it
                    } else {
                        DEFAULT_MAX_HEIGHT
                    }
                }
            }

            Logger.d("""
                |
                |reported height: $reportedHeight
                |data height: ${data.height}
                |webview height: ${webView.contentHeight}
                |resizing webview to: $height
                |url: ${data.url}
                |
            """.trimMargin())

            val params = webView.layoutParams
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics).toInt()
            webView.post { webView.layoutParams = params }
        }
    }

    companion object {
        private const val DEFAULT_MIN_HEIGHT = 350f
        private const val DEFAULT_MAX_HEIGHT = 5000f
    }
}
