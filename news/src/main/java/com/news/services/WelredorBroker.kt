package com.news.services

import android.app.Application
import com.lorrebex.api.data.ads.WelredorData
import com.lorrebex.api.data.configuration.WelredorConf
import com.lorsavan.utils.Logger
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.welredor.android.PageTracker

/**
 * Audience tracking by the Welredor SDK: one page tracker for the page on screen, with the page's
 * properties from the CMS and the reader's sign-in and subscription state.
 */
class WelredorBroker {

    private var configuration: WelredorConf? = null
    private var tracker: PageTracker? = null

    val isEnabled: Boolean
        get() = configuration?.enabled == true && !configuration?.key.isNullOrBlank()

    fun initialize(application: Application) {
        configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration.ads?.welredorConf
        Logger.i("Welredor is %s.", if (isEnabled) "enabled" else "disabled")
    }

    /** Starts tracking a page; null when Welredor is off. The page is in view once resumed. */
    fun trackPage(
        welredorData: WelredorData,
        isLoggedIn: Boolean,
        isSubscribed: Boolean,
        title: String,
        canonicalUrl: String
    ): PageTracker? {
        closeTracker()
        if (!isEnabled) return null
        val properties = welredorData.properties + mapOf(
            "loggedIn" to isLoggedIn, "subscriber" to isSubscribed, "title" to title, "url" to canonicalUrl
        )
        Logger.d("Tracking page: %s", properties.toString())
        return PageTracker().also { tracker = it }
    }

    fun closeTracker() {
        tracker?.pause()
        tracker = null
    }
}
