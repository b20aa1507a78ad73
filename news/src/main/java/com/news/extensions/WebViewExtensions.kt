package com.news.extensions

import android.util.Base64
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger

import java.nio.charset.StandardCharsets

private const val MIME_TYPE = "text/html"
private const val BASE64 = "base64"

fun WebView.loadHtml(html: String?) {
    // Null or empty HTML loads nothing and leaves the current page as it is.
    if (!html.isNullOrEmpty()) {
        // Base64 keeps characters such as "#" and "%" in the HTML from being read as URL syntax by
        // loadData.
        val data = Base64.encodeToString(html.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        loadData(data, MIME_TYPE, BASE64)
    }
}

fun WebView.loadHtmlWithUrl(htmlData: String?, baseUrl: String?) {
    try {
        // Both the HTML and the base URL are required; otherwise only a warning is logged.
        if (!htmlData.isNullOrEmpty() && !baseUrl.isNullOrEmpty()) {
            loadDataWithBaseURL(
                baseUrl,
                htmlData,
                MIME_TYPE,
                StandardCharsets.UTF_8.name(),
                null
            )
        } else {
            Logger.w("Invalid html or url.")
        }
    } catch (error: InternalError) {
        Logger.e("Internal error while loading data: ${error.message}")
    } catch (exception: Exception) {
        Logger.e("Unexpected error while loading data: ${exception.message}")
    }
}

fun WebView.createClient(fragment: Fragment, openExternally: Boolean) {
    createClient(fragment, openExternally, null, null)
}
/**
 * Either callback may be null, in which case that event is skipped.
 */
fun WebView.createClient(fragment: Fragment, openExternally: Boolean, onPageFinishedCallback: (() -> Unit)?, onPageCommitVisibleCallback: (() -> Unit)?) {
    webViewClient = object : WebViewClient() {

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            onPageCommitVisibleCallback?.invoke()
        }

        // Errors are only logged. This callback also fires for subresources, not just the main
        // page.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Logger.w(request.url.toString())
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            // Auth requests are declined.
            handler?.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {
            onPageFinishedCallback?.invoke()
        }

        // This overload serves older API levels. Both overloads delegate to Launcher.handleUrl so
        // links behave the same, and a true result stops the WebView from loading the URL itself.
        @Deprecated("Older versions of Android use this code", ReplaceWith("shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest)"))
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return Launcher.handleUrl(fragment, url, openExternally)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return Launcher.handleUrl(fragment, request.url.toString(), openExternally)
        }
    }
}
