/*
 * Renders a spotlight promo. It binds the spotlight layout, including a more-coverage container,
 * and uses the 1125x750 image variant. After the base render it loads the description and fills
 * the more-coverage list from the promo's items.
 */
package com.news.rendering.misc

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.news.databinding.SpotlightPromoBinding
import com.news.extensions.load

class SpotlightPromoRenderer(view: View) : PromoRenderer(view, TYPE_SPOTLIGHT_PROMO) {

    private var moreCoverageContainer: LinearLayout? = null

    override fun initUIComponents(view: View) {
        val binding = SpotlightPromoBinding.bind(view)
        title = binding.title
        description = binding.description
        image = binding.image
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusiveSpotlightPromoContainer
        moreCoverageContainer = binding.moreCoverageContainer
    }

    override fun getImageUrl(promoData: Data): String? {
        // Returns null when the promo has no image.
        return promoData.promo.image?.url1125x750
    }

    override fun render(fragment: Fragment, data: Data) {
        // This is assigned before super.render so the value is already in place for anything the
        // base render does with it.
        subscriberExclusiveDisplayNameTextSize = 12.5f
        super.render(fragment, data)
        description?.load(data.promo.description)
        // Skipped when the bound layout has no more-coverage container.
        moreCoverageContainer?.let {
            renderMoreCoverage(it, fragment, data.promo.moreCoverageItems)
        }
    }
}
