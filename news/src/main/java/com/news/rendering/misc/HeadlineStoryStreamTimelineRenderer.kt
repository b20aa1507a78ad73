/*
 * Renders a headline promo card with a story stream status strip and a timeline of linked items
 * below it. render wires clicks on every view in headlineGroup, loads the image, fills the status
 * strip, title and description, and then delegates to renderTimeline. renderTimeline is public and
 * accepts any LinearLayout, and it can put a freshly inflated status strip above the rows. The
 * promo's timelineSettings.isLive flag picks one accent colour, used for the status title, the
 * arrow, the dots and the relative times.
 */
package com.news.rendering.misc

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.getColor
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.PromoStoryStreamTimelineBinding
import com.news.databinding.StoryStreamStatusBinding
import com.news.databinding.TimelineRowBinding
import com.news.extensions.inflate
import com.news.extensions.load
import com.news.extensions.loadImageFromUrl
import com.news.extensions.resolveDescription
import com.news.extensions.resolveTitle
import com.news.rendering.PromoHelper
import com.news.rendering.Renderer
import com.news.utils.PromoAnalyticsReporter
import com.news.utils.Utils

/**
 * Renderer for Headline Story Stream promo with visible timeline
 */
class HeadlineStoryStreamTimelineRenderer(view: View) : Renderer<HeadlineStoryStreamTimelineRenderer.StoryStreamData>(view) {

    /**
     * Holds no state; each helper works only from its arguments.
     */
    companion object {

        private fun renderStoryStreamStatus(
            fragment: Fragment,
            storyStreamStatusBinding: StoryStreamStatusBinding,
            promo: Promo?,
        ) {
            // Without timelineSettings the status views are left as they were and only a warning
            // is logged.
            val timelineSettings = promo?.timelineSettings
            if (timelineSettings == null) {
                Logger.w("Can't render story stream status.")
                return
            }
            storyStreamStatusBinding.apply {
                // The live label shows only for isLive exactly true; null counts as not live.
                liveText.visibility = if (timelineSettings.isLive == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                timelineTitle.setTextColor(
                    getLiveColor(
                        fragment,
                        timelineSettings.isLive
                    )
                )
                timelineTitle.load(timelineSettings.title)
                timelineArrow.imageTintList = ColorStateList.valueOf(
                    getLiveColor(
                        fragment,
                        timelineSettings.isLive,
                    )
                )
            }
            // Tapping the strip opens the whole promo, reported under the BOTTOM_MENU event name.
            storyStreamStatusBinding.root.setOnClickListener {
                PromoHelper.onPromoSelected(
                    fragment,
                    promo,
                    PromoAnalyticsReporter(Analytics.EventName.BOTTOM_MENU),
                )
            }
        }

        fun renderTimeline(
            fragment: Fragment,
            timelineContainerLinearLayout: LinearLayout?,
            promo: Promo?,
            includeStoryStreamStatus: Boolean = false,
        ) {
            val timelineSettings = promo?.timelineSettings
            val items = timelineSettings?.items

            // Missing settings or an empty item list hides the container completely instead of
            // leaving old rows visible.
            if (timelineSettings == null || items.isNullOrEmpty()) {
                Logger.d("No timeline items to show")
                timelineContainerLinearLayout?.visibility = View.GONE
                return
            }

            timelineContainerLinearLayout?.visibility = View.VISIBLE
            // The container is cleared first, so repeated calls replace rows instead of stacking
            // them.
            timelineContainerLinearLayout?.removeAllViews()

            // When requested, the status strip is added before any row, so it becomes the
            // container's first child.
            if (includeStoryStreamStatus) {
                val storyStreamStatusBinding = StoryStreamStatusBinding.bind(
                    fragment.layoutInflater.inflate(
                        R.layout.story_stream_status
                    )
                )
                renderStoryStreamStatus(
                    fragment,
                    storyStreamStatusBinding,
                    promo,
                )
                timelineContainerLinearLayout?.addView(storyStreamStatusBinding.root)
            }

            // With three items, indices 0 and 1 show the vertical separator, and index 2
            // (lastIndex) sets it INVISIBLE. That keeps its space but draws nothing.
            items.forEachIndexed { index, item ->
                val isLastItem = index == items.lastIndex

                val timelineRowBinding = TimelineRowBinding.bind(
                    fragment.layoutInflater.inflate(
                        R.layout.timeline_row,
                    )
                )

                // Each row opens its own timeline item, not the parent promo.
                timelineRowBinding.root.setOnClickListener {
                    PromoHelper.onPromoSelected(
                        fragment,
                        item,
                        PromoAnalyticsReporter(Analytics.EventName.BOTTOM_MENU),
                    )
                }

                timelineRowBinding.dot.imageTintList = ColorStateList.valueOf(
                    getLiveColor(
                        fragment,
                        timelineSettings.isLive,
                    )
                )

                timelineRowBinding.relativeTimeText.setTextColor(
                    getLiveColor(
                        fragment,
                        timelineSettings.isLive,
                    )
                )

                // When hideTimestamps is true, null is passed instead of the relative date string.
                timelineRowBinding.relativeTimeText.load(
                    if (timelineSettings.hideTimestamps == true) null else Utils.string2relativeDateString(item.promoDate)
                )
                timelineRowBinding.timelineTitleText.text = item.resolveTitle()
                timelineRowBinding.titleVerticalSeparator.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE

                timelineContainerLinearLayout?.addView(timelineRowBinding.root)
            }
        }

        /**
         * Returns the live_timeline colour only for isLive == true; false and null both give
         * colorArticleTitle.
         */
        private fun getLiveColor(
            fragment: Fragment,
            isLive: Boolean?,
        ) = fragment.getColor(
            if (isLive == true) R.color.live_timeline else R.color.colorArticleTitle
        )
    }

    private val binding = PromoStoryStreamTimelineBinding.bind(view)

    override fun render(
        fragment: Fragment,
        data: StoryStreamData
    ) {
        val promo = data.promo

        // A reporter exists only when a category was set. Otherwise null is passed to both
        // onPromoSelected and onShowPromoOptions.
        val promoOptionsListener = data.getCategory()?.let { PromoAnalyticsReporter(it) }

        // Every view referenced by the constraint group gets the same promo click. Because of the
        // !!, a referenced id that is absent from the layout throws.
        binding.headlineGroup.referencedIds.forEach {
            binding.root.findViewById<View>(it)!!.setOnClickListener {
                PromoHelper.onPromoSelected(fragment, promo, promoOptionsListener)
            }
        }

        // The image view is sized from the promo image's width and height before the 1125x750 URL
        // is loaded.
        binding.image.setAspectRatio(promo.image?.width, promo.image?.height)
        binding.image.loadImageFromUrl(promo.image?.url1125x750)

        renderStoryStreamStatus(
            fragment,
            binding.includeStoryStreamStatus,
            promo,
        )

        binding.headlineTitle.load(promo.resolveTitle())
        binding.description.load(promo.resolveDescription())

        binding.more.setOnClickListener {
            PromoHelper.onShowPromoOptions(
                fragment,
                promo,
                promoOptionsListener,
            )
        }

        // The status strip is left out here because this layout already fills
        // includeStoryStreamStatus above.
        renderTimeline(
            fragment = fragment,
            timelineContainerLinearLayout = binding.timelineContainer,
            promo = promo,
        )
    }

    /**
     * Pairs the promo with an optional analytics event name. setCategory returns the same
     * instance, so it can be chained straight after construction.
     */
    class StoryStreamData(
        val promo: Promo,
    ){
        /**
         * Field used only for analytics
         */
        private var category: Analytics.EventName? = null

        fun getCategory(): Analytics.EventName? {
            return category
        }

        /**
         * Sets the analytics event name.
         *
         * @return this data
         */
        fun setCategory(category: Analytics.EventName?): StoryStreamData {
            this.category = category
            return this
        }
    }
}
