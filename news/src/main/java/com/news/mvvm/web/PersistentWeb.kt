/*
 * A web fragment that loads pages with a user agent tagged with subscription status and the app
 * version, and with session, ad and terms cookies, and reroutes some links before the WebView
 * follows them. URLs matching a subscription prefix trigger a subscription check through the view
 * model, which either shows a toast or the paywall. Social links open in a custom tab. Article
 * URLs on the consumer API host are resolved to a promo and opened as a story. Base WebView setup
 * is held back until the asynchronous user agent has been built.
 */
package com.news.mvvm.web

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.CookieUtils
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.extensions.isValid
import com.news.legacy.ENewspaperWeb
import com.news.services.AdBroker
import com.news.services.AuthFlow
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.collections.filterNotNull
import kotlin.text.findAnyOf

@AndroidEntryPoint
open class PersistentWeb : Hilt_PersistentWeb() {

    companion object {
        /**
         * Joins the WebView's default agent, the subscriber marker and the app version, separated
         * by a comma and a space.
         */
        const val USER_AGENT_FORMAT = "%s, %s, %s"
        const val USER_AGENT_VERIFIED = "Verified-In-App-Purchase"
        const val USER_AGENT_NON_SUBSCRIBER = "Native-App-Non-Subscriber"

        @JvmStatic
        fun create(title: String?, url: String?, willShowBackButton: Boolean = true): Fragment {
            // Title, URL and back-button flag travel as fragment arguments, so they are restored
            // when the fragment is recreated; the back button defaults to shown.
            return PersistentWeb().attach(Arguments().attach(PARAMETER_TITLE, title).attach(PARAMETER_URL, url).attach(PARAMETER_BACK_BUTTON, willShowBackButton))
        }
    }

    /**
     * Looked up when the fragment is constructed and used both for the user-agent marker and for
     * the credential cookies.
     */
    protected var authorization: AuthFlow = ServiceLocator.bind(AuthFlow::class.java)

    private var consumerAPIBaseEndpoint: String? = ServiceLocator
        .bind(ConfigurationService::class.java).configuration.consumerApi?.baseEndpoint

    /**
     * Either the list or its entries may be null; null entries are dropped before matching.
     */
    private val interceptedSubscriptionUrlPrefixes: List<String?>? = ServiceLocator
        .bind(ConfigurationService::class.java).configuration.subscriptionServices?.interceptedSubscriptionUrlPrefixes

    override fun getUsername(): String? = null
    override fun getPassword(): String? = null

    private val persistentWebViewModel: PersistentWebViewModel by viewModels()

    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ -> menu.clear()  }
    /**
     * Detaching and then reattaching in two immediate transactions rebuilds the fragment's view
     * after a successful login.
     */
    override var onGoogleSuccessLoginCallback: () -> Unit = {
        with(parentFragmentManager.beginTransaction()) {
            detach(this@PersistentWeb)
            commitNow()
        }
        with(parentFragmentManager.beginTransaction()) {
            attach(this@PersistentWeb)
            commitNow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onWebViewCreated(webView: WebView) {
        webView.settings.apply {
            // Cached resources are used even when expired, and the network is used only on a cache
            // miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

            // The base setup runs only inside this callback on the UI thread, after the access
            // checks finish; an empty agent keeps the WebView's default.
            setUserAgentAsync(this) { usrAgent ->
                runOnUiThread {
                    if (usrAgent.isNotEmpty()) {
                        Logger.d("Setting user agent to: $usrAgent")
                        userAgentString = usrAgent
                    }
                    super.onWebViewCreated(webView)
                }
            }
        }
    }

    override fun overrideUrlLoading(url: String): Boolean {
        val uri = Uri.parse(url)

        Logger.d(url)

        // findAnyOf is a case-sensitive substring search over the whole URL, so a prefix matches
        // anywhere in it, not only at the start.
        if (interceptedSubscriptionUrlPrefixes?.isNotEmpty() == true && url.findAnyOf(interceptedSubscriptionUrlPrefixes.filterNotNull()) != null) {
            showProgress(true)

            // Returning true right away stops the WebView from loading the URL while the result is
            // pending.
            persistentWebViewModel.hasSubscription { isSubscribed ->
                if (isSubscribed) {
                    showProgress(false)
                    runOnUiThread {
                        (activity as NewsActivity).showToast(
                            getString(R.string.already_subscribed)
                        )
                    }
                } else {
                    showProgress(false)
                    persistentWebViewModel.showPaywall(this)
                }
            }

            return true
        }

        if (isSocialDomain(url)) {
            Launcher.openCustomChromeTab(requireContext(), url)
            return true
        }

        // Don't open articles directly, retrieve promo
        if (uri.authority?.equals(consumerAPIBaseEndpoint?.let { Uri.parse(it) }?.authority, ignoreCase = true) == true && uri.pathSegments?.isNotEmpty() == true) {
            showProgress(true)

            // The fragment is the lifecycle owner, so results that arrive after it is destroyed
            // are not delivered.
            persistentWebViewModel.getPromo(url).observe(this) {
                showProgress(false)

                val promo = it.data
                if (promo?.isValid == true) {
                    ServiceLocator.bind(Navigation::class.java).openStory(this, promo, true)
                } else {
                    Logger.w("It was not possible to retrieve promo information. Reloading page")
                    loadUrl(url)
                }
            }

            return true
        }

        return super.overrideUrlLoading(url)
    }

    private fun setUserAgentAsync(settings: WebSettings, userAgentCallback: (String) -> Unit) {
        authorization.hasArticleAccessAsync { hasAccess ->
            authorization.hasENewspaperAccessAsync { hasENewspaperAccess ->
                val userAgent = settings.userAgentString
                // && binds tighter than ||, so this reads (ENewspaperWeb and e-newspaper access)
                // or article access; a plain PersistentWeb with only e-newspaper access is marked
                // non-subscriber.
                val subscriberId =
                    if (this is ENewspaperWeb && hasENewspaperAccess || hasAccess)
                        USER_AGENT_VERIFIED
                    else
                        USER_AGENT_NON_SUBSCRIBER
                val appVersion = "${"app".uppercase()} ${getString(R.string.version)} 5.1.02"
                // For example "Mozilla/5.0 ..." with article access becomes "Mozilla/5.0 ...,
                // Verified-In-App-Purchase, APP <version string> 5.1.02".
                val userAgentValue = String.format(USER_AGENT_FORMAT, userAgent, subscriberId, appVersion)
                userAgentCallback.invoke(userAgentValue)
            }
        }
    }

    /**
     * Get cookies to inject.
     *
     * @param storage The application storage to pull cookie values from.
     * @param url     The URL we're loading (used for the cookie domain).
     *
     * @return A list of cookies for the given URL.
     */
    override fun getCookies(storage: Storage, url: String): List<String>? {
        // Each entry is a full Set-Cookie style string scoped to the domain taken from the URL.
        val cookies = mutableListOf<String>()

        val domain = Utils.getDomain(context, url)

        Logger.i("Domain set to $domain")

        // Include Credentials if we're logged in
        if (authorization.isLoggedIn(requireContext())) {
            // Both the ID cookie and the token cookie are added together, and only while the user
            // is logged in.
            val settings = authorization.settings

            cookies.addAll(
                arrayListOf(
                    String.format("c_mId=%s; Domain=%s; Secure", settings.restoreSsorId(requireContext()), domain),
                    String.format("c_idt=%s; Domain=%s; Secure; HttpOnly", settings.restoreToken(requireContext()), domain)
                )
            )
        }

        val cookieRdp = if (AdBroker.instance().isRdpEnabled(requireContext())) {
            // The flag is written as the fixed value 1 and added only when the ad broker reports
            // RDP enabled.
            String.format(Locale.US, "c_rdp=%d; Domain=%s; Secure", 1, domain)
        } else {
            null
        }

        cookieRdp?.let { cookies.add(it) }

        // Inject Terms of Service cookie
        context?.let {
            // The terms cookie is added only if a value was stored under the TOS key, and it
            // carries that stored value.
            if (Storage.has(it, CookieUtils.COOKIE_TOS_KEY)) {
                val tosCookie = String.format(Locale.US, "c_tos=%s; Domain=%s; Secure", Storage.get(it, CookieUtils.COOKIE_TOS_KEY), domain)
                Logger.d("Injecting TOS cookie: $tosCookie")
                cookies.add(tosCookie)
            }
        }

        if (cookies.isEmpty()) {
            Logger.i("No cookies injected.")
        }

        // When nothing applies, an empty list is returned rather than null.
        return cookies
    }

    private fun loadUrl(url: String?) {
        // A null URL is ignored instead of being passed to the WebView.
        if (url != null) {
            webView?.loadUrl(url)
        }
    }

    /**
     * Facebook and Twitter use a case-insensitive substring test on the whole URL; x.com is matched on the host only.
     */
    protected fun isSocialDomain(url: String): Boolean = when {
        url.contains("facebook.com", ignoreCase = true) -> true
        url.contains("twitter.com", ignoreCase = true) -> true
        Uri.parse(url).host?.let { it.equals("x.com", ignoreCase = true) || it.endsWith(".x.com", ignoreCase = true) } == true -> true
        else -> false
    }
}
