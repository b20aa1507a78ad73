/*
 * Section-front analytics that report to the analytics SDK only while it is enabled.
 * trackSectionShown stores the section name, and the later page-load and scroll events reuse it,
 * so those events carry a section only after it has been called.
 */
package com.evrerel.sdk.tracker

import android.content.Context

import com.evrerel.analyticssdk.WapoAnalyticsSDK
import com.evrerel.flagship.features.sections.model.Tracking
import com.evrerel.flagship.features.sections.tracking.SectionsTracker

/**
 * Section front analytics: the front shown, its page loaded and its first scroll. Dropped while
 * analytics are off.
 */
class WapoSectionsTracker(private val context: Context) : SectionsTracker {
    private var section: String? = null

    fun trackSectionShown(section: String?) {
        this.section = section
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSectionAppnavigation(section)
        }
    }

    override fun trackPageDownloaded(tracking: Tracking?) {
        if (tracking != null && WapoAnalyticsSDK.Analytics.isEnabled()) {
            // A page name from the tracking data takes precedence, and otherwise the stored
            // section is sent; null tracking sends nothing.
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSectionFrontView(tracking.pageName ?: section,
                    tracking.contentType, tracking.source, "")
        }
    }

    override fun trackSectionStartedScrolling() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSectionStartedScrolling(section)
        }
    }
}
