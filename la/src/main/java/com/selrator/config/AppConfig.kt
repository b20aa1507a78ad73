/*
 * Holds app-wide settings as nullable fields that all start as null, plus a helper that picks a
 * placeholder drawable for an ad slot. The JvmField and JvmStatic annotations expose the fields
 * and the helper to Java callers directly, without getters or a Companion reference.
 */
package com.selrator.config

import com.main.paywall.PaywallConfig
import com.selrator.maincontroller.R
import com.evrerel.adsinf.AdDimension
import com.evrerel.adsinf.AdsConfig
import com.evrerel.android.commons.config.BaseConfig

open class AppConfig : BaseConfig() {
    @JvmField var videoAdTagUrl: String? = null
    @JvmField var sections: SectionFronts? = null
    @JvmField var ads: AdsConfig? = null
    @JvmField var footerAd: AdsConfig? = null
    @JvmField var paywall: PaywallConfig? = null
    @JvmField var versionConfig: VersionConfig? = null
    @JvmField var sectionFronts: SectionFronts? = null
    @JvmField var articles: Articles? = null
    @JvmField var siteServiceBarUrl: String? = null

    class VersionConfig {
        var versionCode: Int = 0
    }

    companion object {

        /**
         * Chooses an offline image for the ad slot at position from the first size listed for that
         * slot. 300x250, 728x90 and 320x50 get their own drawables, while any other size or an
         * empty size list keeps the bigbox background. An out-of-range position falls back to slot
         * 0, so position 5 with three slots uses slot 0's sizes.
         */
        @JvmStatic
        fun getOfflineViewResId(adSizesMN: List<List<AdDimension>>, position: Int): Int {

            var position = position

            var offlineResId = R.drawable.bigbox_ad_background_bitmap
            if (position < 0 || position >= adSizesMN.size) {
                position = 0
            }
            // After the reset above, this check fails only when adSizesMN is empty, and then the
            // bigbox default is returned.
            if (position >= 0 && position < adSizesMN.size) {
                val adSizesM = adSizesMN[position]
                if (adSizesM.isNotEmpty()) {
                    if (adSizesM[0].w == 300 && adSizesM[0].h == 250) {
                        offlineResId = R.drawable.default_ad_300x250
                    } else if (adSizesM[0].w == 728 && adSizesM[0].h == 90) {
                        offlineResId = R.drawable.default_ad_728x90
                    } else if (adSizesM[0].w == 320 && adSizesM[0].h == 50) {
                        offlineResId = R.drawable.default_ad_320x50
                    }
                }
            }
            return offlineResId
        }
    }
}
