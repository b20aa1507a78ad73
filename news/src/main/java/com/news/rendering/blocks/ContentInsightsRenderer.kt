/*
 * Renders an article's content-insights block from a Data value: a header with heading,
 * description and global disclaimer, then two collapsible lists of items. render fills the header
 * first, then splits contentInsights.items by type into political-perspective analyses and
 * generated summary prompts. Each list goes to setContent, which builds a title row, intro,
 * summary and disclaimer views for each item inside a LinearLayout from the binding. Each title's
 * toggle shows or hides that item's other views. Data.source decides whether the top separator and
 * the separator after the last item appear.
 */
package com.news.rendering.blocks

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.ContentInsights
import com.lorrebex.api.data.bs.article.GeneratedSummaryPrompt
import com.lorrebex.api.data.bs.article.Item
import com.lorrebex.api.data.bs.article.PoliticalPerspectiveAnalysis
import com.lorrebex.api.data.bs.article.toImage
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.getFont
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.ContentInsightsBinding
import com.news.extensions.load
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer
import com.news.utils.Utils

/**
 * Binds a view inflated from the content-insights layout. All item views are built in code, with
 * dp sizes turned into pixels through TypedValue.applyDimension.
 */
class ContentInsightsRenderer(view: View) : Renderer<ContentInsightsRenderer.Data>(view) {

    private val binding: ContentInsightsBinding = ContentInsightsBinding.bind(view)

    /**
     * The header is filled before the item lists. Each call rebuilds the item containers from
     * scratch.
     */
    override fun render(fragment: Fragment, data: Data) {
        setInsightsHeader(binding, data, fragment)
        setPerspectiveAnalysisAndGeneratedSummaryPrompt(binding, data, fragment)

    }

    private fun setInsightsHeader(binding: ContentInsightsBinding, data: Data, fragment: Fragment) {
        // Only ArticleBody shows the top separator. ArticleButton hides it.
        binding.topSeparator.visibility = when (data.source) {
            Source.ArticleBody -> View.VISIBLE
            Source.ArticleButton -> View.GONE
        }
        binding.heading.load(data.contentInsights.heading)
        binding.description.apply {
            val descriptionText = data.contentInsights.description
            // A null description leaves the view's visibility as it already was. A blank one hides
            // the view, and any other text is shown with its links made active.
            if (descriptionText == null) {
                // This return leaves only the apply block. With a null description, the
                // disclaimer below is still set.
                return@apply
            }
            val isBlank = descriptionText.isBlank()
            visibility = if (isBlank) View.GONE else View.VISIBLE
            if (!isBlank) {
                setTextWithUrls(fragment, descriptionText)
            }
        }
        binding.globalDisclaimer.apply {
            val disclaimerText = data.contentInsights.disclaimer
            // This plain return leaves setInsightsHeader itself, not just the apply block. It is
            // the last step, so nothing after it is skipped, and the disclaimer view keeps its
            // earlier visibility.
            if (disclaimerText == null) {
                return
            }
            val isBlank = disclaimerText.isBlank()
            visibility = if (isBlank) View.GONE else View.VISIBLE
            if (!isBlank) {
                setTextWithUrls(fragment, disclaimerText)
            }
        }
    }

    private fun setPerspectiveAnalysisAndGeneratedSummaryPrompt(
        binding: ContentInsightsBinding,
        data: Data,
        fragment: Fragment
    ) {
        // Both calls receive the same items list filtered by type, so each item lands in exactly
        // one container. A null items list gives null, and setContent then does nothing.
        setContent(
            fragment,
            binding.politicalPerspectiveContainer,
            data.contentInsights.items?.filterIsInstance<PoliticalPerspectiveAnalysis>(),
            data.isSectionExpanded,
            data.source,
        )
        setContent(
            fragment,
            binding.generatedSummaryPromptContainer,
            data.contentInsights.items?.filterIsInstance<GeneratedSummaryPrompt>(),
            data.isSectionExpanded,
            data.source,
        )
    }

    /**
     * Builds one item group after another in the container. The defaults are used only if a caller
     * leaves these arguments out; both calls shown pass them explicitly.
     */
    private fun setContent(
        fragment: Fragment,
        container: LinearLayout,
        data: List<Item>?,
        isSectionExpanded: Boolean = false,
        source: Source = Source.ArticleBody
    ) {
        // A fragment with no context gives nothing to build views with, so the container is left
        // untouched.
        val context = fragment.context ?: return

        // With a null or empty list the container's visibility is not changed here, so it keeps
        // whatever the layout or an earlier render set.
        if (data.isNullOrEmpty()) return
        container.visibility = View.VISIBLE
        // Clears views from a previous render so items are not appended twice.
        container.removeAllViews()
        for ((idx, item) in data.withIndex()) {
            // The intro, summary and disclaimer must exist before getTitle runs. Its first
            // setExpanded call invokes this callback right away to set their starting visibility.
            val intro = getHTMLText(fragment, item.introduction)
            val summary = getHTMLText(fragment, item.summary)
            val disclaimer = getDisclaimer(fragment, item)
            val title = getTitle(fragment, item, isSectionExpanded) { isExpanded ->
                intro?.visibility = if (isExpanded) View.VISIBLE else View.GONE
                summary?.visibility = if (isExpanded) View.VISIBLE else View.GONE
                disclaimer?.visibility = if (isExpanded) View.VISIBLE else View.GONE
            }
            title?.let { container.addView(it) }
            intro?.let { container.addView(it) }
            summary?.let { container.addView(it) }
            disclaimer?.let { container.addView(it) }
            // A separator goes after every item but the last. The last gets one only for
            // ArticleBody. For example, three items give three separators under ArticleBody and
            // two under ArticleButton.
            if (idx != data.size - 1) {
                container.addView(getSeparator(context))
            } else if (source === Source.ArticleBody) {
                container.addView(getSeparator(context))
            }
        }
    }

    /**
     * Builds the item footer as a vertical layout that starts hidden. Its first row holds the
     * disclaimer text and partner logo; its second holds the partner disclaimer text. It returns
     * null when neither row has content.
     */
    private fun getDisclaimer(
        fragment: Fragment,
        itemData: Item,
        visibility: Int = View.GONE
    ): View? {
        val context = fragment.context ?: return null
        return LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
                    ).toInt()
                    gravity = Gravity.END
                }
            orientation = LinearLayout.VERTICAL
            this.visibility = visibility

            // This row has a fixed height of 30dp, so the text and logo inside it are centred
            // vertically within that height.
            val disclaimerContainer = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics
                        ).toInt()
                    ).apply {
                        gravity = Gravity.END
                    }
                orientation = LinearLayout.HORIZONTAL
            }

            val disclaimerText = itemData.disclaimer?.let { disclaimer ->
                TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    typeface = fragment.getFont(R.font.benton_gothic_regular)
                    setTextWithUrls(fragment, disclaimer)
                    setTextColor(fragment.getColor(R.color.colorArticleTitle))
                }
            }

            // The logo is 20dp tall with its width wrapping the image, and it sits 8dp after the
            // disclaimer text.
            val partnerLogoImageView = itemData.partnerLogo?.let { logo ->
                ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
                        ).toInt()
                    ).apply {
                        marginStart = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
                        ).toInt()
                    }
                    Utils.setImage(context, this, null, logo.toImage())
                }
            }

            disclaimerText?.let {
                disclaimerContainer.addView(it)
                it.gravity = Gravity.CENTER_VERTICAL
            }

            partnerLogoImageView?.let {
                disclaimerContainer.addView(it)
                (it.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
            }

            val partnerDisclaimerContainer = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END
                    }

                orientation = LinearLayout.HORIZONTAL
            }

            val partnerDisclaimerText = itemData.partnerDisclaimer?.let { partnerDisclaimer ->
                TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
                        ).toInt()
                    }
                    setTextWithUrls(fragment, partnerDisclaimer)
                }
            }

            partnerDisclaimerText?.let {
                partnerDisclaimerContainer.addView(it)
                it.gravity = Gravity.CENTER_VERTICAL
            }

            // An empty row is not added. For example, an item with only a partner logo gets just
            // the first row.
            if (disclaimerContainer.childCount > 0) addView(disclaimerContainer)
            if (partnerDisclaimerContainer.childCount > 0) addView(partnerDisclaimerContainer)
            // This return leaves getDisclaimer with null, because the lambda of the inline apply
            // returns from the enclosing function. The caller then adds nothing and the toggle
            // callback skips it.
            if (childCount == 0) return null
        }
    }

    /**
     * Builds the clickable title row: the text followed by a 25dp arrow. Expanded state lives in
     * the captured isExpanded variable, one per title row, so each item toggles on its own.
     */
    private fun getTitle(
        fragment: Fragment,
        itemData: Item,
        isSectionExpanded: Boolean = false,
        analytics: Analytics = Analytics,
        isExpandedCallback: (isExpanded: Boolean) -> Unit,
    ): View? {
        val context = fragment.context ?: return null
        var isExpanded = isSectionExpanded
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START
            }
            orientation = LinearLayout.HORIZONTAL
            val textView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // A PoliticalPerspectiveAnalysis formats heading and classification into a string
                // resource, with null parts replaced by empty text. The two setContent calls pass
                // only these two types, so the else branch is not reached from them.
                text = when (itemData) {
                    is PoliticalPerspectiveAnalysis -> {
                        context.getString(
                            R.string.political_perspective_analysis_title,
                            itemData.heading ?: "",
                            itemData.classification ?: ""
                        )
                    }

                    is GeneratedSummaryPrompt -> {
                        itemData.heading ?: ""
                    }

                    else -> {
                        Logger.e("Unknown item")
                        ""
                    }
                }
                typeface = fragment.getFont(R.font.benton_gothic_bold)
                textSize = 20f
                setTextColor(fragment.getColor(R.color.colorArticleTitle))
            }
            val dropDownArrow = ImageView(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics
                        ).toInt()
                    ).apply {
                        marginStart = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics
                        ).toInt()
                    }
                setImageResource(R.drawable.dropdown_arrow)
            }
            // Applies the given state and stores its inverse, so the next click toggles it.
            fun setExpanded(expanded: Boolean) {
                // The arrow is selected while the item is collapsed, so its drawable can show the
                // matching state.
                dropDownArrow.isSelected = !expanded
                isExpanded = !expanded
                isExpandedCallback(expanded)
                // An analytics event is sent both on this first call at build time and on every
                // click, with the heading or empty text.
                analytics.sendInsightsCollapsableButtonEvent(expanded, itemData.heading.orEmpty())
            }
            // isExpanded holds the inverse of the shown state, so passing it here flips the item.
            // For example, a collapsed item stores true, and a click expands it.
            dropDownArrow.setOnClickListener {
                setExpanded(isExpanded)
            }
            setExpanded(isSectionExpanded)
            addView(textView)
            (dropDownArrow.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_VERTICAL
            addView(dropDownArrow)
            // A click anywhere on the row is routed to the arrow, so both paths share one toggle.
            setOnClickListener {
                dropDownArrow.performClick()
            }
        }
    }

    /**
     * Returns null for null text, or when the fragment has no context. The view starts hidden by
     * default, and the title's toggle reveals it.
     */
    private fun getHTMLText(fragment: Fragment, text: String?, visibility: Int = View.GONE): View? {
        val context = fragment.context ?: return null
        return text?.let {
            TextView(context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25f, context.resources.displayMetrics
                ).toInt()
                layoutParams = params
                typeface = fragment.getFont(R.font.benton_gothic_regular)
                // Adds 5dp of extra space between lines, and the multiplier of 1 keeps the normal
                // line height.
                setLineSpacing(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics),
                    1f
                )
                textSize = 18f
                setTextWithUrls(fragment, it)
                setTextColor(fragment.getColor(R.color.insightsSummary))
                this.visibility = visibility
            }
        }
    }

    private fun getSeparator(context: Context): View {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics).toInt()
        )
        layoutParams.topMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()
        layoutParams.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()
        layoutParams.gravity = Gravity.BOTTOM

        return View(context).apply {
            this.layoutParams = layoutParams
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.insightsSecondarySeparator
                )
            )
        }
    }

    class Data @JvmOverloads constructor(val contentInsights: ContentInsights,
        var isSectionExpanded: Boolean = false,
        val source: Source = Source.ArticleBody
    )

    /**
     * ArticleBody shows the top separator and one after the last item. ArticleButton shows
     * neither.
     */
    enum class Source {ArticleBody, ArticleButton }
}
