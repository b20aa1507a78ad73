package com.news.services.social

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.news.R
import com.news.services.AuthFlow
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.launch

/**
 * Social sign-on through SSOR. The provider's page opens in the browser and comes back through the
 * app's callback link (NewsActivity hands it on as the "com.news.app" broadcast); a sign-on that
 * starts in the login web view ends on a callback page that SocialUrlInterceptor catches. Either
 * way the token of the callback signs the user in, and the result goes to the fragment that
 * started it.
 */
class SocialLoginHandler(private val user: Fragment) {

    private val authFlow = ServiceLocator.bind(AuthFlow::class.java)
    private val registration = ServiceLocator.bind(ConfigurationService::class.java).configuration.registrationServices

    fun onGoogle() = open(Provider.GOOGLE)

    fun onTwitter() = open(Provider.TWITTER)

    fun onYahoo() = open(Provider.YAHOO)

    fun onMicrosoft() = open(Provider.MICROSOFT)

    private fun open(provider: Provider) {
        val url = signOnUrl(provider) ?: return
        Launcher.openCustomChromeTab(user.requireContext(), url)
    }

    private fun signOnUrl(provider: Provider): String? {
        val endpoint = registration?.socialSignOnEndpoint
        if (endpoint.isNullOrBlank()) {
            Logger.w("No social sign-on endpoint.")
            return null
        }
        val callback = registration?.socialCallbackUrl ?: user.getString(R.string.dss_callback)
        return android.net.Uri.parse(endpoint).buildUpon()
            .appendQueryParameter("provider", provider.key)
            .appendQueryParameter("client_id", registration?.clientId)
            .appendQueryParameter("redirect_uri", callback)
            .build().toString()
    }

    /** A provider's callback page, caught in the web view. */
    fun handleSocialInterception(interception: SocialUrlInterceptor.Interception, backStackManagement: Pair<String, Boolean>) {
        signIn(interception.token, LOGIN_W_3RD_PARTY_COMPLETE_KEY) {
            putBoolean(backStackManagement.first, backStackManagement.second)
        }
    }

    /** The callback link, handed on by NewsActivity as the "com.news.app" broadcast. */
    fun handleCallback(url: String, provider: String?) {
        val interception = SocialUrlInterceptor(user.requireContext()).interceptSocialUrl(user.requireContext(), url)
        val key = if (Provider.GOOGLE.key.equals(provider ?: interception.provider, ignoreCase = true))
            LOGIN_W_GOOGLE_COMPLETE_KEY else LOGIN_W_3RD_PARTY_COMPLETE_KEY
        signIn(interception.token, key) {}
    }

    private fun signIn(token: String?, key: String, extras: Bundle.() -> Unit) {
        val context = user.context ?: return
        user.lifecycleScope.launch {
            val success = !token.isNullOrBlank() && authFlow.loginWithToken(context, token).data != null
            if (user.isAdded) {
                user.parentFragmentManager.setFragmentResult(key, Bundle().apply {
                    putBoolean("success", success)
                    extras()
                })
            }
        }
    }

    companion object {
        const val LOGIN_W_3RD_PARTY_COMPLETE_KEY = "LOGIN_W_3RD_PARTY_COMPLETE_KEY"
        const val LOGIN_W_GOOGLE_COMPLETE_KEY = "LOGIN_W_GOOGLE_COMPLETE_KEY"

        enum class Provider(val key: String) {
            GOOGLE("google"),
            FACEBOOK("facebook"),
            TWITTER("twitter"),
            YAHOO("yahoo"),
            MICROSOFT("microsoft")
        }
    }
}
