/*
 * Maps the small top-stories promo layout onto the base renderer's view fields, leaving all
 * rendering to PromoRenderer, which reads these fields.
 */
package com.news.rendering.misc

import android.view.View
import com.news.databinding.PromoSmallTopStoriesBinding

class SmallPromoTopStoriesRenderer(view: View) : PromoRenderer(view, TYPE_TOP_STORIES_PROMO_SMALL) {

    override fun initUIComponents(view: View) {
        val binding = PromoSmallTopStoriesBinding.bind(view)
        // Every view here is taken from the nested include binding rather than from the root
        // layout.
        title = binding.include.title
        date = binding.include.date
        more = binding.include.more
        // Cleared explicitly because this layout binds no kicker view.
        kickerTv = null
        promoOpinionContentLabelContainer = binding.include.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.include.subscriberExclusivePromoContainer
    }
}
