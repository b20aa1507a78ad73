/*
 * Routes main-screen analytics events to WapoAnalyticsSDK and hands section events to a
 * WapoSectionsTracker. The section tracker exists only when the Context constructor is used, so
 * the section methods need that constructor. The gallery methods turn an ArticleModel and its
 * NativeContent omniture data into the long argument lists of the SDK's gallery calls.
 */
package com.evrerel.sdk.tracker

import android.content.Context

import com.selrator.MainTracker
import com.evrerel.analyticssdk.WapoAnalyticsSDK
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.sections.tracking.SectionsTracker
import com.evrerel.flagship.json.NativeContent

/**
 * Every analytics call below runs only while WapoAnalyticsSDK.Analytics.isEnabled() is true.
 * Otherwise the event is dropped.
 */
open class WapoMainTracker : MainTracker {

    /**
     * Null after the no-argument constructor; getSectionTracker and trackSectionShown then throw a
     * NullPointerException through !!.
     */
    private var mSectionsTracker: WapoSectionsTracker? = null

    constructor() {
    }

    constructor(context: Context) {
        mSectionsTracker = WapoSectionsTracker(context)
    }


    override fun getSectionTracker(): SectionsTracker {
        return mSectionsTracker!!
    }

    /**
     * Passes only the section name; url and hsl are not forwarded.
     */
    override fun trackSectionShown(section: String?, url: String?, hsl: String?) {
        mSectionsTracker!!.trackSectionShown(section)
    }

    override fun trackExternalLink(url: String?) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackExternalLink(url, "external-link ")
        }
    }

    override fun trackSavedPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSavedPageView("change-tab")
        }
    }

    override fun trackMenuPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackMenuPageView("change-tab")
        }
    }

    override fun trackAlertsPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAlertsPageView()
        }
    }

    override fun trackAlertSettingsPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAlertSettingsPageView("change-tab")
        }
    }

    override fun trackSearchResultsView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSearchResultsView(null)
        }
    }

    /**
     * Sends the gallery title, id and image count with zero or null for the other fields; when
     * analytics is enabled, a null gallery reaches the !! on the image count and throws a
     * NullPointerException.
     */
    override fun galleryLoad(gallery: ArticleModel?) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleryLoaded(gallery?.getTitle(),
                    gallery?.getId(),
                    "",
                    gallery?.getImages()?.size!!,
                    0,
                    null,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null, null)

        }
    }

    /**
     * The omniture extraction runs before the enabled check, so a null gallery or a source that is
     * not NativeContent throws even when analytics is off; a position at or past the image count
     * sends nothing.
     */
    override fun photoChange(newPosition: Int, gallery: ArticleModel?) {
        val content: NativeContent = gallery!!.getSource() as NativeContent
        if (content != null && content?.getOmniture() != null && newPosition < gallery.getImages().size) {
            val omnitureModel = content.getOmniture()
            var headline = ""
            // The headline falls back to an empty string when the omniture directory is null.
            if (omnitureModel.getDirectory() != null) {
                headline = omnitureModel.getDirectory()
            }
            val keywords = omnitureModel.getKeywords()
            val charCount = omnitureModel.getNumberOfChars()
            // Each keyword is followed by ", ", so ["a", "b"] becomes "a, b, " and null keywords
            // give an empty string.
            val allKeywords: StringBuilder = StringBuilder()
            if (keywords != null) {
                for (string in keywords!!) {
                    allKeywords.append(string + ", ")
                }
            }
            var item = gallery.getImages().get(newPosition)
            if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                // Sends the selected image's title, url, credits and blurb with the gallery id,
                // the image count, the new position and the omniture fields gathered above.
                WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleryChange(item.getTitle(),
                        gallery.getId(),
                        item.getSurfaceUrl(),
                        gallery.getImages()?.size!!,
                        newPosition,
                        item.getPhotographerCredit(), item.getCredit(),
                        item.getBlurb(),
                        headline,
                        charCount,
                        allKeywords.toString(),
                        content.getOmniture().getContentSource(),
                        content.getOmniture().getContentType(),
                        content.getSourceid(),
                        content.getOmniture().getPrintid(),
                        content.getSourceid())
            }
        }
    }
}
