/*
 * A HeadlineRenderer variant for the large top-stories promo layout. initUIComponents maps this
 * layout's views onto inherited fields such as title, date, image and description. render runs the
 * base rendering and then adds an optional description and a more-coverage link block.
 */
package com.news.rendering.misc

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.news.R
import com.news.databinding.PromoLargeTopStoriesBinding
import com.news.extensions.load
import com.news.extensions.resolveDescription

class LargePromoTopStoriesRenderer(view: View) : HeadlineRenderer(view, TYPE_TOP_STORIES_LARGE_PROMO) {

    private var parentContainer: ConstraintLayout? = null
    private var moreCoverageContainer: LinearLayout? = null

    override fun initUIComponents(view: View) {
        val binding = PromoLargeTopStoriesBinding.bind(view)
        parentContainer = binding.largePromoTopStoriesContainer
        title = binding.title
        date = binding.date
        image = binding.image
        more = binding.more
        icon = binding.icon
        kickerTv = binding.includeKicker.kicker
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusivePromoContainer
        featuredTopContainer = binding.featuredTopContainer
        description = binding.description
        moreCoverageContainer = binding.moreCoverageContainer
    }

    override fun render(
        fragment: Fragment,
        data: PromoRenderer.Data
    ) {
        // Base rendering runs first, then this layout's description and coverage container are
        // set.
        super.render(fragment = fragment, data = data)
        val promo = data.promo

        // The description is loaded only when templateConfig.descriptionDisplay is true. Otherwise
        // null is passed, which also happens when templateConfig is null.
        description?.let {
            it.load(
                if (promo.templateConfig?.descriptionDisplay == true) {
                    promo.resolveDescription()
                } else {
                    null
                }
            )
        }
        moreCoverageContainer?.apply {
            // Coverage links appear only when the promo has no timeline and the template requests
            // them. For example, a promo with timelineSettings present hides the container even
            // when moreCoverageLinksDisplay is true.
            if (data.promo.timelineSettings == null && data.promo.templateConfig?.moreCoverageLinksDisplay == true) {
                PromoRenderer.renderMoreCoverage(
                    container = this,
                    parentFragment = fragment,
                    moreCoverageItems = data.promo.moreCoverageItems,
                    coverageItemColor = R.color.colorArticleTitle,
                )
            } else {
                // In every other case the container is GONE, so it takes no space.
                visibility = View.GONE
            }
        }
    }
}
