/*
 * Renders a video promo. The PromoRenderer base does the common rendering first, then this class
 * applies video-specific title and description visibility and hides the date. Subclasses override
 * initUIComponents to bind a different layout and prepareUIForVideo to change how the text is
 * handled.
 */
package com.news.rendering.misc

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.articles.Promo
import com.news.databinding.VerticalAndLivestreamVideoBinding
import com.news.extensions.resolveDescription

open class SectionVideoRenderer(view: View) : PromoRenderer(view, TYPE_VIDEO) {

    override fun initUIComponents(view: View) {
        val binding = VerticalAndLivestreamVideoBinding.bind(view)
        title = binding.title
        description = binding.description
        more = binding.more
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusivePromoContainer
    }

    override fun render(fragment: Fragment, data: Data) {
        super.render(fragment, data)
        prepareUIForVideo(data.promo)
        // This runs after super.render, so for video promos the date stays hidden whatever the
        // base render set.
        date?.visibility = View.GONE
    }

    protected open fun prepareUIForVideo(promo: Promo) {
        val promoTc = promo.templateConfig
        // The title is hidden only when a template config exists and titleDisplay is explicitly
        // false. A null config or a null flag leaves it visible.
        title?.visibility = if (promoTc != null && promoTc.titleDisplay?.equals(false) == true) View.GONE else View.VISIBLE
        description?.apply {
            text = promo.resolveDescription()
            // The description follows the same rule: only an explicit false hides it, and its text
            // is set either way.
            visibility = if (promoTc != null && promoTc.descriptionDisplay?.equals(false) == true) View.GONE else View.VISIBLE
        }
    }
}
