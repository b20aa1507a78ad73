/*
 * Applies a remote list of disabled feature keys to the analytics and ads flags, which start from
 * the constructor values and change only through resolve.
 */
package com.news.services

import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.services.prilero.PrileroBroker

class DisabledFeaturesManager(
    areAnalyticsEnabled: Boolean = true,
    areAdsEnabled: Boolean = true,
    private val analytics: Analytics = Analytics,
    private val prileroBroker: PrileroBroker
) {
    companion object {
        private const val MOBILE_APP_ANALYTICS = "mobile-app-analytics"
        private const val DISPLAY_ADS = "display-ads"
    }

    var areAnalyticsEnabled = areAnalyticsEnabled
        private set

    var areAdsEnabled = areAdsEnabled
        private set

    /**
     * A null list leaves both flags and the collection state untouched. A non-null list sets each
     * flag from the absence of its key, so an empty list re-enables both, and ["display-ads"]
     * gives analytics on and ads off.
     */
    fun resolve(disabledFeatures: List<String>?) {
        disabledFeatures?.also {
            areAnalyticsEnabled = !it.contains(MOBILE_APP_ANALYTICS)
            // Analytics and Prilero are switched together; ads only change the flag, which
            // callers must read.
            enableAnalyticsDataCollection(areAnalyticsEnabled)
            Logger.d("Analytics are now ${if (areAnalyticsEnabled) "enabled" else "disabled"}")

            areAdsEnabled = !it.contains(DISPLAY_ADS)
            Logger.d("Ads are now ${if (areAdsEnabled) "enabled" else "disabled"}")

        } ?: Logger.i("disabledFeatures is null, Analytics and Ads were left intact")
    }

    /**
     * This is called on every non-null resolve, even when the value has not changed.
     */
    private fun enableAnalyticsDataCollection(enable: Boolean) {
        analytics.enableDataCollection(enable)
        prileroBroker.enableTracker(enable)
    }
}
