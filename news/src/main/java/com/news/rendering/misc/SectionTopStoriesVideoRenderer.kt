/*
 * Renders a top-stories video promo. It binds its own layout instead of the parent's, and it swaps
 * the parent's title and description visibility logic for plain text loading.
 */
package com.news.rendering.misc

import android.view.View
import com.lorrebex.api.data.bs.articles.Promo
import com.news.databinding.PromoVerticalVideoInfTopStoriesBinding
import com.news.extensions.load
import com.news.extensions.resolveDescription
import com.news.extensions.resolveTitle

class SectionTopStoriesVideoRenderer(view: View) : SectionVideoRenderer(view) {
    override fun initUIComponents(view: View) {
        val binding = PromoVerticalVideoInfTopStoriesBinding.bind(view)
        title = binding.title
        description = binding.description
        more = binding.more
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusiveVideoPromoContainer
    }

    /**
     * Replaces the parent's visibility rules entirely, so titleDisplay is ignored and the title is
     * always loaded.
     */
    override fun prepareUIForVideo(promo: Promo) {
        title?.load(promo.resolveTitle())
        // The description is loaded only when descriptionDisplay is true. A missing config or a
        // null flag passes null to load instead.
        description?.load(if (promo.templateConfig?.descriptionDisplay == true) promo.resolveDescription() else null)
    }
}
