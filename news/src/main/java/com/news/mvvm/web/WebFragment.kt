/*
 * Hosts a WebView that loads a URL read from fragment arguments once cookies are set up, and
 * routes navigation, errors, HTTP auth and printing through overridable hooks. onViewCreated
 * registers a print bridge and a WebViewClient whose callbacks pass to protected open methods. It
 * then calls onWebViewCreated, which by default runs initialize to configure settings, toolbar and
 * bottom navigation, set cookies and load the page when online. The progress indicator turns on at
 * view creation and off on page finish, error, missing view, missing URL or no connection.
 * Subclasses change behaviour by overriding the getters for title, URL, credentials and cookies.
 */
package com.news.mvvm.web

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lorsavan.extensions.extract
import com.lorsavan.extensions.findView
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseFragment
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.google.android.gms.ads.MobileAds
import com.news.NewsActivity
import com.news.R

open class WebFragment : BaseFragment() {

    /**
     * Nullable because it is found in onViewCreated and set back to null in onDestroyView and
     * onDestroy; every use in this class goes through a safe call.
     */
    protected var webView: WebView? = null

    companion object {
        const val PARAMETER_URL = "url"
        const val PARAMETER_TITLE = "title"
        const val PARAMETER_SHOW_BOTTOM_NAV_BAR = "PARAMETER_SHOW_BOTTOM_NAV_BAR"
        const val PARAMETER_BACK_BUTTON = "PARAMETER_BACK_BUTTON"

        /**
         * Evaluated at each page start, so a page calling window.print() reaches
         * PrintInterface.printPage through the name in JS_INTERFACE; the script and that constant
         * must match.
         */
        const val JS = "window.print = function () { window.PrintJSInterface.printPage(); }"
        const val JS_INTERFACE = "PrintJSInterface"
        const val PRINT_JOB_NAME = "PRINT_JOB"

        const val FACEBOOK_DOMAIN = "facebook.com"
        const val TWITTER_DOMAIN = "twitter.com"
        const val X_DOMAIN = "x.com"
    }

    override fun layoutId(): Int = R.layout.web

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showProgress(true)

        webView = findView(R.id.web_view)

        // Registered before any page loads, so the script evaluated in pageStarted can find
        // window.PrintJSInterface.
        webView?.addJavascriptInterface(PrintInterface(), JS_INTERFACE)
        context?.let {
            // Remote debugging of web contents is on only when the app is built debuggable; the
            // setter is static, so it applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                pageStarted(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                onPageLoaded(view, url)
            }

            // Both shouldOverrideUrlLoading overloads pass to overrideUrlLoading, so older and
            // newer platform callbacks behave the same.
            @Suppress("DEPRECATION")
            @Deprecated("Deprecated in Java", ReplaceWith("overrideUrlLoading(url)"))
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return overrideUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return overrideUrlLoading(request.url.toString())
            }

            // Both error overloads only log and hide the progress indicator; the page is not
            // retried.
            @Suppress("DEPRECATION")
            @Deprecated("Deprecated in Java", ReplaceWith("onError(failingUrl, description)"))
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                onError(failingUrl, description)
                showProgress(false)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                onError(request.url.toString(), error.description.toString())
                showProgress(false)
            }

            // Credentials are supplied only when getUsername and getPassword both return non-null;
            // the base versions return null, so by default the superclass handling runs, which
            // cancels the request.
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                if (getUsername() != null && getPassword() != null) {
                    Logger.i("Injecting credentials: ${getUsername()}")
                    handler.proceed(getUsername(), getPassword())
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
        }
        // If R.id.web_view was not found, no setup runs and the progress indicator started above
        // is hidden.
        webView?.let {
            onWebViewCreated(it)
        } ?: run {
            showProgress(false)
        }
    }

    /**
     * An override that does not call super skips initialize and so never loads a URL.
     */
    protected open fun onWebViewCreated(webView: WebView) {
        initialize()
    }

    protected open fun getTitle(arguments: Arguments?): String? = arguments?.extractString(PARAMETER_TITLE)

    protected open fun getUrl(arguments: Arguments?): String? = arguments?.extractString(PARAMETER_URL)

    /**
     * Missing arguments or a missing key give false, which hides the bottom navigation while this
     * screen shows; onDestroyView sets it visible again.
     */
    protected open fun showBottomNavBar(arguments: Arguments?): Boolean = arguments?.extractBoolean(PARAMETER_SHOW_BOTTOM_NAV_BAR) ?: false

    /**
     * When the key is absent the result is true, so a back button shows unless the arguments set
     * it to false.
     */
    protected open fun willShowBackButton(arguments: Arguments?) = if (arguments?.containsKey(PARAMETER_BACK_BUTTON) == true) {
        arguments.extractBoolean(PARAMETER_BACK_BUTTON)
    } else {
        true
    }

    protected open fun pageStarted(web: WebView, url: String) {
        Logger.d("Page started")
        // Routes the page's window.print() to the native print interface
        web.evaluateJavascript(JS, null)
    }

    protected open fun onPageLoaded(web: WebView, url: String) = showProgress(false)

    /**
     * Returning false lets the WebView load http and https URLs itself; any other scheme, such as
     * mailto: or tel:, goes to an external activity through ACTION_VIEW, and true is returned so
     * the WebView never loads it, even when no app can handle it.
     */
    protected open fun overrideUrlLoading(url: String): Boolean {
        return if (url.startsWith("http:") || url.startsWith("https:")) {
            false
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity?.packageManager?.let {
                if (intent.resolveActivity(it) != null) {
                    startActivity(intent)
                } else {
                    Logger.w("No activity available to handle action")
                }
            }
            true
        }
    }

    protected fun onError(url: String?, description: String?) {
        Logger.e("Failed to load $url. Reason: $description")
    }

    protected open fun getUsername(): String? = null

    protected open fun getPassword(): String? = null

    /**
     * The default null makes handleCookies remove all stored cookies before loading; overrides
     * return cookie strings for the scheme-and-host url they are given.
     */
    protected open fun getCookies(storage: Storage = Storage, url: String): List<String>? = null

    private fun initialize() {
        // JavaScript must be on for the print bridge script to run; wide viewport with overview
        // mode fits pages to the screen width, and pinch zoom is allowed while the on-screen zoom
        // buttons stay hidden.
        webView?.settings?.apply {
            @Suppress("DEPRECATION")
            setLoadWithOverviewMode(true)
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(true)
        }

        webView?.let {
            // Registers this WebView with the Mobile Ads SDK.
            MobileAds.registerWebView(it)
        }

        val arguments: Arguments? = extract()
        // The back button setting comes from willShowBackButton, which defaults to true when the
        // arguments do not set it.
        update(getTitle(arguments), willShowBackButton(arguments))
        (activity as NewsActivity?)?.setBottomNavigationVisibility(showBottomNavBar(arguments))

        getUrl(arguments)?.let { url ->
            val uri = Uri.parse(url)
            val domain = uri.scheme + "://" + uri.host
            val cookieManager = CookieManager.getInstance()
            // Loading waits until cookie setup completes, so the first request already carries the
            // new cookies; without a connection a snackbar shows instead and progress stops.
            handleCookies(domain, cookieManager) {
                context?.let {
                    if (Connection.isConnected(it)) {
                        webView?.loadUrl(url)
                    } else {
                        showSnackbar("Content is not available.")
                        showProgress(false)
                    }
                }
            }
        } ?: run {
            showProgress(false)
            Logger.e("Invalid URL")
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it; webView is then null, so the
     * calls in onDestroy are skipped after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as NewsActivity?)?.setBottomNavigationVisibility(true)
        webView?.stopLoading()
        if (webView?.parent != null) {
            (webView?.parent as ViewGroup).removeView(webView)
        }
        webView?.destroy()
        webView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        showProgress(false)
        webView?.loadUrl("about:blank")
        webView?.webChromeClient = null
        webView?.destroy()
        webView = null
    }

    /**
     * Both branches call callback from an asynchronous CookieManager completion. With cookies, it
     * fires in the completion for the last index, so with 3 cookies that is index 2; with a null
     * or empty list, all existing cookies are removed first.
     */
    private fun handleCookies(url: String, cookieManager: CookieManager, callback: () -> Unit) {
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        val cookies = getCookies(url = url)
        if (!cookies.isNullOrEmpty()) {
            Logger.i("Adding cookies: total ${cookies.size} cookies")
            cookies.forEachIndexed { index, cookie ->
                cookieManager.setCookie(url, cookie) {
                    if (index == cookies.size - 1) {
                        callback()
                    }
                }
            }
        } else {
            Logger.i("Removing all cookies.")
            cookieManager.removeAllCookies {
                callback()
            }
        }
    }

    /**
     * Reached from the JavaScript bridge, which runs off the main thread, so the print adapter is
     * created inside webView.post on the UI thread.
     */
    private fun createWebPrintJob() {
        val printManager = activity?.getSystemService(Context.PRINT_SERVICE) as PrintManager
        webView?.post {
            val printAdapter = webView?.createPrintDocumentAdapter(PRINT_JOB_NAME)
            printAdapter?.let {
                printManager.print(PRINT_JOB_NAME, it, PrintAttributes.Builder().build())
            }
        }
    }

    private inner class PrintInterface {
        @JavascriptInterface
        fun printPage() = createWebPrintJob()
    }
}
