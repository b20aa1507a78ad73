/*
 * Binds a promo (news teaser) into a list row and builds "more coverage" link rows. At
 * construction, initUIComponents picks the row's views out of one of two generated layouts, chosen
 * by type. For any other type the view fields stay null, so render skips those parts through
 * null-safe calls. Each render builds fresh subscriber-exclusive and opinion-label renderers from
 * the fragment's context, then fills the title, relative date, image with kicker, video icon and
 * click handlers. The image path runs from preparePromoImage to getImageUrl to loadImage, and
 * subclasses can override the last two.
 */
package com.news.rendering.misc

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.getColor
import com.lorsavan.ui.widgets.RoundRectCornerImageView
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.MoreCoverageRowBinding
import com.news.databinding.PromoBinding
import com.news.databinding.PromoEndorsementBinding
import com.news.extensions.inflate
import com.news.extensions.load
import com.news.extensions.resolveTitle
import com.news.rendering.PromoHelper
import com.news.utils.KickerUtils
import com.news.utils.PromoAnalyticsReporter
import com.news.utils.Utils

/**
 * Common Promo rendering utility; subclasses can override it in their view holders.
 */
open class PromoRenderer @JvmOverloads constructor(view: View, private val type: Int =TYPE_PROMO,
                    private val applyEndorsementBackground: Boolean = true,
                    private val opinionContentLabelSource : OpinionContentLabelRenderer.Source = OpinionContentLabelRenderer.Source.Promo) : PromoImageRenderer(view) {
    /**
     * Row kinds passed as type: this class binds views only for TYPE_PROMO and
     * TYPE_PROMO_ENDORSEMENT_LIST_MODULE, and TYPE_SPOTLIGHT_PROMO switches the label renderers to
     * dark mode.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_PROMO = 1
        const val TYPE_PROMO_FEATURED = 2
        const val TYPE_AD = 3
        const val TYPE_VIDEO = 8
        const val TYPE_NEWSLETTER = 5
        const val TYPE_PROMO_ENDORSEMENT_LIST_MODULE = 6
        const val TYPE_CAROUSEL = 9;
        const val TYPE_SPOTLIGHT_PROMO = 10
        const val TYPE_TOP_STORIES_LARGE_PROMO = 11
        const val TYPE_TOP_STORIES_PROMO_SMALL = 12
        const val TYPE_TOP_STORIES_VIDEO = 13

        /**
         * Rebuilds container as one row per promo that is non-null and has a non-blank resolved
         * title; other entries are skipped. A null or empty list hides the container, and a null
         * container leaves nothing to draw.
         */
        fun renderMoreCoverage(container: LinearLayout?, parentFragment: Fragment,
                               moreCoverageItems: List<Promo?>?,
                               coverageItemColor: Int = R.color.white,
                               isBoldTextStyle: Boolean = false) {
            if (moreCoverageItems == null || moreCoverageItems.isEmpty()) {
                container?.visibility = View.GONE
                Logger.d("No moreCoverageItems to render")
                return
            }
            container?.let {
                // The container is reused across calls, so old rows are removed first or they
                // would pile up.
                it.removeAllViews()
                it.visibility = View.VISIBLE
                for (promo in moreCoverageItems) {
                    val promoTitle = promo?.resolveTitle()
                    if (promo != null && promoTitle!= null && !promoTitle.isBlank()) {
                        val cardBinding =
                            MoreCoverageRowBinding.bind(parentFragment.layoutInflater.inflate(
                                R.layout.more_coverage_row))
                        // Every row reports its selection under the BOTTOM_MENU analytics event,
                        // whatever screen hosts it.
                        cardBinding.root.setOnClickListener {
                            PromoHelper.onPromoSelected(
                                parentFragment,
                                promo,
                                PromoAnalyticsReporter(Analytics.EventName.BOTTOM_MENU))
                        }
                        // coverageItemColor is a color resource id, resolved through the fragment
                        // and applied to both the bullet dot and the title text.
                        cardBinding.dot.imageTintList = ColorStateList.valueOf(
                            parentFragment.getColor(coverageItemColor))
                        cardBinding.apply {
                            title.text = promo.resolveTitle()
                            title.setTextColor(parentFragment.getColor(coverageItemColor))
                            if (isBoldTextStyle) {
                                // Passing the current typeface keeps its family and only adds the
                                // bold style.
                                title.setTypeface(title.typeface, Typeface.BOLD)
                            }
                            it.addView(root)
                        }
                    }
                }
            }
        }
    }

    /**
     * These views are assigned in initUIComponents, which init runs only after these null
     * initializers. kickerTv is left null by both layout branches, so the kicker steps are skipped
     * unless a subclass assigns it.
     */
    protected var title: TextView? = null
    protected var description: TextView? = null
    protected var date: TextView? = null
    protected var image: RoundRectCornerImageView? = null
    protected var more: ImageView? = null
    protected var icon: ImageView? = null
    protected var kickerTv: TextView? = null

    /**
     * container for the 'Subscriber Exclusive' tag
     */
    protected var subscriberExclusiveContainer: LinearLayout? = null
    protected var promoOpinionContentLabelContainer: LinearLayout? = null
    /**
     * Rebuilt on every render, so it always belongs to the last bound promo.
     */
    private var opinionContentLabelRenderer: OpinionContentLabelRenderer? = null

    /**
     * text size of the subscriber exclusive display name
     */
    protected var subscriberExclusiveDisplayNameTextSize: Float = 10F

    protected var featuredTopContainer: RelativeLayout? = null

    /**
     * Assigned at the start of each successful setupUIBehavior before it is read, and left
     * unassigned when the fragment has no context.
     */
    private lateinit var subscriberExclusiveRenderer: SubscriberExclusiveRendererManager

    /**
     * Must stay below the property initializers: Kotlin runs initializers and init blocks in
     * textual order, so moving this up would let the "= null" defaults wipe the bound views.
     */
    init {
        initUIComponents(view)
    }

    /**
     * Wraps a promo with an optional analytics category. setCategory returns the same instance so
     * it can be chained, as in Data(promo).setCategory(name).
     */
    class Data(val promo: Promo) {

        private var category: Analytics.EventName? = null

        fun getCategory(): Analytics.EventName? {
            return category
        }

        fun setCategory(category: Analytics.EventName?): Data {
            this.category = category
            return this
        }
    }

    /**
     * Null when the promo has no image, which makes preparePromoImage hide the image view.
     */
    override  fun getImageUrl(promoData : Data) : String ? {
        return promoData.promo.image?.url300x200
    }

    /**
     * thumbnail(0.1f) first shows a copy at one tenth of the size. The kicker is placed only once
     * a drawable is ready, so it never appears over an empty image. Both callbacks return false,
     * so Glide still sets the drawable or handles the failure itself, and on failure the kicker
     * stays hidden as preparePromoImage left it.
     */
    override fun loadImage(context: Context, view: RoundRectCornerImageView, imageUrl: String?, image: Image?, kicker: Kicker?) {
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(0.1f)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        KickerUtils.setKicker(image, kicker, kickerTv)
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
    }

    /**
     * A click reporter is made only when the data carries a category; otherwise null goes on to
     * PromoHelper.
     */
    override fun render(fragment: Fragment, data: Data) {
        setupUIBehavior(fragment, data, data.getCategory()?.let { PromoAnalyticsReporter(it) }, subscriberExclusiveDisplayNameTextSize)
    }

    /**
     * In both layouts image and icon sit on the binding root, while the text views and containers
     * come from the nested include.
     */
    override fun initUIComponents(view: View) {
        when(type) {
            TYPE_PROMO -> {
                PromoBinding.bind(view).apply {
                    title = include.title
                    date = include.date
                    this@PromoRenderer.image = this.image
                    more = include.more
                    this@PromoRenderer.icon = this.icon
                    kickerTv = null
                    promoOpinionContentLabelContainer = include.promoOpinionContentLabelContainer
                    subscriberExclusiveContainer = include.subscriberExclusivePromoContainer
                }
            }
            TYPE_PROMO_ENDORSEMENT_LIST_MODULE -> {
                PromoEndorsementBinding.bind(view).apply {
                    title = include.title
                    date = include.date
                    this@PromoRenderer.image = this.image
                    more = include.more
                    this@PromoRenderer.icon = this.icon
                    promoOpinionContentLabelContainer = include.promoOpinionContentLabelContainer
                    subscriberExclusiveContainer = include.subscriberExclusivePromoContainer
                    // Replaces the endorsement styling with the plain app background when the
                    // caller turns it off.
                    if (!applyEndorsementBackground) {
                        endorsementContainer.setBackgroundColor(ContextCompat.getColor(view.context,
                            R.color.colorBackground))
                    }
                }
            }
        }


    }

    private fun setupUIBehavior(fragment : Fragment, promoData : Data, listener: PromoHelper.OnPromoListener?, subscriberExclusiveDisplayNameTextSize: Float) {
        val timing = Logger.Timing("Initializing promo")
        val promo = promoData.promo

        var lastPromoDate: String? = null

        val context = fragment.context
        // A detached fragment has no context; the row then keeps whatever it showed before, since
        // nothing below is rebound.
        if (context == null) {
            return
        }
        subscriberExclusiveRenderer = SubscriberExclusiveRenderer(context,
            promo, forceDarkMode = type == TYPE_SPOTLIGHT_PROMO,
            displayNameTextSize = subscriberExclusiveDisplayNameTextSize)

        opinionContentLabelRenderer = OpinionContentLabelRenderer(fragment, forceDarkMode = type == TYPE_SPOTLIGHT_PROMO).also {
            it.placeOpinionContentLabel(Promo::class.java, promoOpinionContentLabelContainer, promo.opinionContentLabel, opinionContentLabelSource)
        }

        // SUBSCRIBER EXCLUSIVE
        val subscriberExclusiveView = subscriberExclusiveRenderer.subscriberExclusiveView
        // The container is cleared before reuse. Its visibility follows its child count, so it
        // collapses to GONE when there is no tag.
        subscriberExclusiveContainer?.also {
            it.removeAllViews()
            if (subscriberExclusiveView != null) {
                it.addView(subscriberExclusiveView)
            }
            it.visibility = if (it.childCount != 0) View.VISIBLE else View.GONE
        }

        title?.apply {
            text = promo.resolveTitle()
        }

        // Only an explicit false hides the date: a null templateConfig or a null timestampDisplay
        // still shows it. A missing promoDate also leaves lastPromoDate null.
        if (promo.templateConfig?.timestampDisplay != false) {
            lastPromoDate = promo.promoDate?.let { it ->
                Utils.string2relativeDateString(it)
            }
        }
        date?.apply {
            load(lastPromoDate)
        }

        image?.apply {
            preparePromoImage(context, this, promoData)
        }

        icon?.let {
            // The play icon shows only for a promo that has an image and a promoView equal to
            // "VideoPage", ignoring case ("videopage" also matches). A null promoView hides it.
            it.visibility = if (promo.image == null || promo.promoView == null || !promo.promoView.equals("VideoPage", ignoreCase = true))
                View.GONE
            else
                View.VISIBLE
        }

        itemView.setOnClickListener {
            PromoHelper.onPromoSelected(fragment, promo, listener)
        }

        more?.apply {
            // INVISIBLE rather than GONE keeps the button's space in endorsement rows, so the
            // layout does not shift, but the button is not shown.
            visibility = if(type == TYPE_PROMO_ENDORSEMENT_LIST_MODULE) View.INVISIBLE else View.VISIBLE
        }

        // The options listener is still attached when the button is INVISIBLE.
        more?. setOnClickListener {
            PromoHelper.onShowPromoOptions(fragment, promo, listener)
        }

        Logger.d(timing)
        // Logs the view kind and paywall tier next to the title for each bound promo.
        Logger.d(promo.promoView + " [" + promo.paywallTier + "]" + ": " + promo.title)
    }

    private fun preparePromoImage(context: Context, view: RoundRectCornerImageView, promoData: Data) {
        val image = promoData.promo.image

        // Cleared first so a recycled row never keeps the previous promo's kicker while the new
        // image loads.
        kickerTv?.apply {
            text = null
            visibility = View.GONE
        }

        if (image == null) {
            view.visibility = View.GONE
            return
        }

        val url = getImageUrl(promoData)
        if (url == null) {
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE

        // For .svg URLs the view stays visible but any pending or earlier Glide request on it is
        // cancelled, so it does not show a stale image.
        if (url.endsWith(".svg")) {
            Logger.w("SVG images not supported")
            Glide.with(context).clear(view)
            return
        }

        // The view is sized from the image's own width and height before loading, so the row
        // height is fixed before the bitmap arrives.
        view.setAspectRatio(image.width, image.height)
        loadImage(context, view, url, promoData.promo.image, promoData.promo.kicker)
    }
}
