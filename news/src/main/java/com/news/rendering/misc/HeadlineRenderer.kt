package com.news.rendering.misc

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.LinearLayout
import com.news.databinding.PromoFeaturedBinding

/**
 * The featured (headline) promo: a large image with its kicker above the title, and the story's
 * timeline below it when the promo has one. Subclasses bind their own layouts.
 */
open class HeadlineRenderer(view: View, type: Int) : PromoRenderer(view, type) {

    constructor(view: View) : this(view, TYPE_PROMO_FEATURED)

    private var timelineContainer: LinearLayout? = null

    override fun initUIComponents(view: View) {
        val binding = PromoFeaturedBinding.bind(view)
        title = binding.title
        date = binding.date
        image = binding.image
        more = binding.more
        icon = binding.icon
        kickerTv = binding.includeKicker.kicker
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusivePromoContainer
        featuredTopContainer = binding.featuredTopContainer
        timelineContainer = binding.timelineContainer
    }

    override fun getImageUrl(promoData: Data): String? {
        return promoData.promo.image?.url1125x750
    }

    override fun render(fragment: Fragment, data: Data) {
        super.render(fragment, data)
        HeadlineStoryStreamTimelineRenderer.renderTimeline(fragment, timelineContainer, data.promo)
    }
}
