/*
 * Binds the carousel promo layout's views into the fields PromoRenderer renders from, and lets
 * callers adjust the card's horizontal padding.
 */
package com.news.rendering.blocks

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.news.databinding.CarouselPromoItemBinding
import com.news.rendering.misc.PromoRenderer

/**
 * One promo card of a horizontal carousel (carousel_promo_item).
 */
class CarouselItemRenderer(view: View) : PromoRenderer(view, TYPE_CAROUSEL) {

    override fun initUIComponents(view: View) {
        val binding = CarouselPromoItemBinding.bind(view)
        title = binding.title
        date = binding.date
        image = binding.image
        more = binding.more
        icon = binding.icon
        kickerTv = binding.includeKicker.kicker
        promoOpinionContentLabelContainer = binding.promoOpinionContentLabelContainer
        subscriberExclusiveContainer = binding.subscriberExclusiveFeaturedPromoContainer
    }

    /**
     * Sets the card's left and right padding, both in dp.
     */
    fun updateViewPadding(context: Context?, left: Float, right: Float = 0f) {
        // Falls back to the item view's own context when none is given.
        val metrics = (context ?: itemView.context).resources.displayMetrics
        // Converts dp to whole pixels by truncation; for example, 16 dp at density 2.0 gives 32
        // px.
        val toPx = { dp: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt() }
        // Top and bottom padding are kept; right defaults to 0 dp, which clears any right padding.
        itemView.setPadding(toPx(left), itemView.paddingTop, toPx(right), itemView.paddingBottom)
    }
}
