package com.news.services.social

import android.content.Context
import android.net.Uri
import com.news.R
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

/**
 * Recognises the page that a social sign-on ends on: the configured social callback URL (or the
 * app's own callback), which carries the SSOR token of the signed-in user.
 */
class SocialUrlInterceptor(context: Context) {

    private val callbacks = listOfNotNull(
        ServiceLocator.bind(ConfigurationService::class.java).configuration.registrationServices?.socialCallbackUrl,
        context.getString(R.string.dss_callback)
    ).filter { it.isNotBlank() }

    class Interception(val provider: String?, val token: String?, private val intercepted: Boolean) {
        fun wasIntercepted() = intercepted
    }

    fun interceptSocialUrl(context: Context, url: String): Interception {
        val uri = Uri.parse(url)
        val intercepted = callbacks.any { url.startsWith(it, ignoreCase = true) }
        return Interception(
            uri.getQueryParameter(PROVIDER),
            uri.getQueryParameter(TOKEN) ?: uri.getQueryParameter(ACCESS_TOKEN),
            intercepted
        )
    }

    companion object {
        const val PROVIDER = "provider"
        const val TOKEN = "token"
        const val ACCESS_TOKEN = "access_token"
    }
}
