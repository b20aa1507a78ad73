package com.news.rendering.misc

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.OpinionContentLabel
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.getFont
import com.news.Navigation
import com.news.R
import com.news.extensions.load
import com.news.extensions.loadImageFromUrl
import com.news.extensions.setTextColor
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

/**
 * Render the label that appears at the top of articles, promo cards, and promo carousels.
 * <b> Note: </b> The renderer will set the visibility of the container.
 *
 * @param forceDarkMode Boolean that can force dark mode for whatever reason
 *
 * @property navigation The navigation lets us open external links.
 * If a content label has a link, we can navigate to this link when it is clicked.
 *
 */
class OpinionContentLabelRenderer(
    private val fragment: Fragment,
    private val navigation: Navigation? = ServiceLocator.bind(Navigation::class.java),
    private val forceDarkMode: Boolean = false // only used with promo labels
) {
    /**
     * Selects the sizes and margins below. Story and CarouselPromo differ in spacing, and Promo
     * shares the non-Story values.
     */
    enum class Source {
        Story,
        Promo,
        CarouselPromo,
    }

    /**
     * This function determines what type of label we render (text vs. image).
     * If the story or promo has a label image, we render that.
     * If the story or promo has no label image, but does have a display name, we render that instead.
     * If the story or promo has no label image or display name, we return null and render nothing.
     *
     * @param labelImageClass used to differentiate Story vs. Promo
     * @param opinionContentLabel OpinionContentLabel that provides image url, display name, color, and link
     * @param alignment Gravity alignment of the label.
     * @param source Tells us if we are rendering a story or a curated/carousel promo
     *
     * @return View (or null)
     */
    private fun getOpinionLabelView(
        labelImageClass: Class<*>,
        opinionContentLabel: OpinionContentLabel?,
        alignment: Int,
        source: Source
    ): View? {
        // The order matters here: an image label wins over a display name, even when both are
        // present.
        val labelView = when {
            hasLabelImageForStoryOrPromo(labelImageClass, opinionContentLabel) ->
                ImageView(fragment.context).apply {
                    // LayoutParams
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            when (source) {
                                // Image height is 17dp for stories and 15dp for promos. The width
                                // follows from adjustViewBounds.
                                Source.Story -> 17f
                                else -> 15f
                            },
                            resources.displayMetrics
                        ).toInt()
                    ).apply {
                        bottomMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            when (source) {
                                Source.Story -> 0f
                                else -> 10f
                            },
                            resources.displayMetrics
                        ).toInt()
                        gravity = alignment
                    }

                    // Image View Properties
                    adjustViewBounds = true // image won't be cropped and won't distort
                    contentDescription = fragment.getString(R.string.opinion_content_label_image)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE // in the event some images are bigger than others, ensures they stay in view

                    // Image Resource
                    val resizedUrl = when (labelImageClass) {
                        // promoLabelImage is tried first. If it yields no URL, labelImage is used.
                        // Within each, the dark variant is used only when it is non-blank.
                        // forceDarkMode only affects the promoLabelImage choice.
                        Promo::class.java -> {
                            if(Utils.isDarkMode(context) || forceDarkMode) {
                                opinionContentLabel?.promoLabelImage?.darkModeImage?.resizedUrl.takeIf { it.isNullOrBlank().not() } ?:
                                opinionContentLabel?.promoLabelImage?.resizedUrl
                            } else {
                                opinionContentLabel?.promoLabelImage?.resizedUrl
                            }

                                // this case is for when we have a promo labelImage and not a promoLabelImage
                            ?: if(Utils.isDarkMode(context)) {
                                    opinionContentLabel?.labelImage?.darkModeImage?.resizedUrl.takeIf { it.isNullOrBlank().not() } ?:
                                    opinionContentLabel?.labelImage?.resizedUrl
                                } else {
                                 opinionContentLabel?.labelImage?.resizedUrl
                                }
                        }
                        Story::class.java -> {
                            if(Utils.isDarkMode(context)) {
                                opinionContentLabel?.labelImage?.darkModeImage?.resizedUrl.takeIf { it.isNullOrBlank().not() } ?:
                                opinionContentLabel?.labelImage?.resizedUrl
                            } else {
                                opinionContentLabel?.labelImage?.resizedUrl
                            }
                        }
                        else -> null // this case shouldn't happen, but in the event it does, we don't get an image
                    }
                    loadImageFromUrl(resizedUrl)
                }

            // hasDisplayName has already checked displayName for blankness. The `return null` here
            // only satisfies the nullable type.
            hasDisplayName(opinionContentLabel) ->
                getTextView(
                    alignment = alignment,
                    text = opinionContentLabel?.displayName ?: return null,
                    textColor = fragment.context?.let {
                        // A blank dark-mode accent falls back to accentColor. With no context, no
                        // color is passed, leaving defaultTextColor as the fallback.
                        if(Utils.isDarkMode(it)) { // if theres a dark mode color available, use that. If not, use light
                            if(!opinionContentLabel?.accentColorDarkMode.isNullOrBlank()) {
                                opinionContentLabel?.accentColorDarkMode
                            } else {
                                opinionContentLabel?.accentColor
                            }
                        } else {
                            opinionContentLabel?.accentColor
                        }
                    },
                    textTypeface = fragment.getFont(R.font.benton_gothic_bold),
                    defaultTextColor = R.color.opinionLabelDisplayNameDefaultColor,
                    topMarginDP = when (source) {
                        Source.CarouselPromo -> 0f
                        else -> 10f
                    },
                    bottomMarginDP = when (source) {
                        Source.Story -> 0f
                        else -> 10f
                    },
                    textSize = 16f,
                    textStyle = Typeface.BOLD,
                    isAllCaps = true
                )

            else -> null
        }

        labelView?.apply {
            // Only a non-blank link makes the label clickable. A blank link leaves the view with
            // no click listener.
            opinionContentLabel?.link?.let { link ->
                if (link.isNotBlank()) {
                    setOnClickListener { navigation?.openUrl(fragment, link) }
                }

                if (opinionContentLabel?.outlined == true) {
                }
            }
        }

        return labelView
    }

    private fun getBylineTextView(
        byline: String?,
        alignment: Int,
        topMarginDP: Float
    ): View? {
        return when {
            byline.isNullOrBlank() -> null
            // Drop the leading "by" so only the rest of the byline is shown
            else -> getTextView(alignment, if (byline.startsWith("by ", true)) byline.substring(3) else byline, textStyle = Typeface.BOLD, topMarginDP = topMarginDP)
        }
    }

    private fun getSectionNameTextView(
        sectionName: String?,
        alignment: Int,
        topMarginDP: Float
    ): View? {
        return when {
            sectionName.isNullOrBlank() -> null
            else -> getTextView(alignment, sectionName, textStyle = Typeface.NORMAL, topMarginDP = topMarginDP)
        }
    }

    /**
     * Builds a single-line, full-width label that ellipsizes at the end. Margins are given in dp
     * and converted to pixels with the screen density.
     */
    private fun getTextView(
        alignment: Int,
        text: String,
        textColor: String? = null,
        @ColorRes
        defaultTextColor: Int = R.color.colorArticleText,
        textTypeface: Typeface? = fragment.getFont(R.font.benton_gothic_regular),
        textStyle: Int? = null,
        textSize: Float = 15f,
        isAllCaps: Boolean = false,
        topMarginDP: Float = 10f,
        bottomMarginDP: Float = 0f,
    ): TextView {
        return TextView(fragment.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    topMarginDP,
                    resources.displayMetrics
                ).toInt()
                bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    bottomMarginDP,
                    resources.displayMetrics
                ).toInt()
            }
            setBackgroundResource(R.color.transparent)
            ellipsize = TextUtils.TruncateAt.END
            textTypeface?.let { typeface = it }
            maxLines = 1
            this.textSize = textSize
            // This runs after the typeface is set, so the style is applied to the chosen font
            // rather than replacing it.
            textStyle?.let { setTypeface(typeface, it) }
            gravity = alignment
            this.isAllCaps = isAllCaps
            load(text)
            setTextColor(textColor, defaultTextColor)
        }
    }

    /**
     * Rebuilds the container contents from scratch on every call. If opinionContentLabel is null,
     * nothing is added, even when a byline or section name is given, and the container ends up
     * GONE.
     */
    fun placeOpinionContentLabel(
        labelImageClass: Class<*>,
        opinionContentLabelContainer: LinearLayout?,
        opinionContentLabel: OpinionContentLabel?,
        source: Source,
        labelViewAlignment: Int = Gravity.START,
        bylineAlignment: Int = Gravity.START,
        sectionNameAlignment: Int = Gravity.START,
        byline: String? = null,
        sectionName: String? = null,
        hideSectionName: Boolean? = null
    ) {
        opinionContentLabelContainer?.apply {
            // Without this, repeated calls (for example when rebinding a reused view) would stack
            // duplicate labels.
            removeAllViews()

            opinionContentLabel?.let {
                val opinionLabelView: View? = getOpinionLabelView(
                    labelImageClass,
                    opinionContentLabel,
                    labelViewAlignment,
                    source
                )?.also { addView(it) }

                // The byline sits 10dp below an image label and 5dp below a text label or no label
                // at all.
                getBylineTextView(byline, bylineAlignment, if (opinionLabelView is ImageView) 10f else 5f)?.also {
                    addView(it)
                }

                // A null hideSectionName counts as false, so the section name is shown.
                if (hideSectionName != true) {
                    getSectionNameTextView(sectionName, sectionNameAlignment, 5f)?.also {
                        addView(it)
                    }
                }
            }

            // The container's visibility is always set here. Callers don't toggle it themselves.
            visibility = if (childCount != 0) View.VISIBLE else View.GONE
        }
    }

    // Promo labels: There are two possible promo label image fields: "labelImage" or "promoLabelImage".
    // Returns true if we have a promo label OR a story label to display instead.
    private fun hasLabelImageForStoryOrPromo(labelImageClass: Class<*>, opinionContentLabel: OpinionContentLabel?): Boolean {
        // A Promo counts as having an image if either field is present, which matches the fallback
        // chain used when the URL is chosen. Any other class yields no image.
        return when (labelImageClass) {
            Story::class.java -> opinionContentLabel?.labelImage != null
            Promo::class.java -> opinionContentLabel?.promoLabelImage != null || opinionContentLabel?.labelImage != null
            else -> false // can only ever pass in a Story or Promo
        }
    }

    private fun hasDisplayName(opinionContentLabel: OpinionContentLabel?): Boolean {
        return opinionContentLabel?.displayName.isNullOrBlank().not()
    }
}
