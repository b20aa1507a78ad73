/*
 * Sends analytics for promo interactions under the category given at construction. Opening a promo
 * reports the link's URL path, with CONTENT_PATHNAME set to that path. BOTTOM_MENU uses the
 * dedicated bottom-menu call and other categories send an ITEM_SELECTED event. Sharing and saving
 * report the full link URL instead.
 */
package com.news.utils

import android.net.Uri
import com.lorrebex.api.data.bs.articles.Promo
import com.news.analytics.Analytics
import com.news.analytics.Analytics.ActionType.ITEM_SELECTED
import com.news.analytics.Analytics.ActionType.SAVE
import com.news.analytics.Analytics.ActionType.SHARE
import com.news.analytics.Analytics.CustomParameters
import com.news.analytics.Analytics.CustomParameters.Name.CONTENT_PATHNAME
import com.news.analytics.Analytics.EventName
import com.news.analytics.Event
import com.news.rendering.PromoHelper.OnPromoListener

/**
 * Reports analytics events for Promo elements
 */
class PromoAnalyticsReporter(private val category: Analytics.EventName) : OnPromoListener {
    override fun onPromoOpen(promo: Promo?) {
        val linkPath = if (promo?.linkUrl == null) null else Uri.parse(promo.linkUrl).path
        when (category) {
            EventName.BOTTOM_MENU -> Analytics.sendBottomMenuEvent(
                linkPath,
                CustomParameters().add(CONTENT_PATHNAME.toString(), linkPath)
            )
            else -> Analytics.send(
                Event(category, ITEM_SELECTED, linkPath),
                CustomParameters().add(CONTENT_PATHNAME.toString(), linkPath)
            )
        }
    }

    override fun onPromoShared(promo: Promo?) {
        Analytics.send(Event(category, SHARE, promo?.linkUrl))
    }

    override fun onPromoSaved(promo: Promo?, saved: Boolean) {
        // Unsaving, with saved false, sends nothing.
        if (saved) {
            Analytics.send(Event(category, SAVE, promo?.linkUrl))
        }
    }
}
