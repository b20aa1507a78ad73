/*
 * Renders an FAQ block as a title plus a list of question rows whose answers expand and collapse
 * on tap. render scales the fonts, sets the title and hands each item to the list's setData
 * callback. That callback binds the row, sets its text, wires a toggle listener and then hides the
 * answer. The toggle flips the row between two visual states and sends an FAQ analytics event
 * tagged with the block title.
 */
package com.news.rendering.blocks

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.FaqModule
import com.lorsavan.extensions.getColor
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Analytics.ActionType.COLLAPSED
import com.news.analytics.Analytics.ActionType.EXPANDED
import com.news.analytics.Analytics.EventName.FAQ
import com.news.analytics.Event
import com.news.databinding.BlockFaqBinding
import com.news.databinding.FaqItemBinding
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer

/**
 * [Renderer] for rendering an [FaqModule] in a [fragment].
 */
class FaqRenderer(view: View) : Renderer<FaqModule>(view) {

    private val binding = BlockFaqBinding.bind(view)

    override fun render(fragment: Fragment, data: FaqModule) {

        // Without a context the fonts and colors can't be resolved, so the block is left
        // unrendered and a warning is logged.
        val context = fragment.context ?: return run { Logger.w("Invalid context.") }

        FontScaler.scale(context, binding.title)
                .also {
                    // Set the title.
                    binding.title.text = data.title
                }
                .also {
                    // Render the list of items.
                    binding.includeList.list.setData(R.layout.faq_item, data.items) { view, item ->
                        val b = FaqItemBinding.bind(view)

                        FontScaler.scale(context, b.question, b.answer)
                                .also {
                                    // Set the question and answer text.
                                    b.question.text = item.question
                                    b.answer.text = item.answer
                                }
                                .also {
                                    // Render link urls.
                                    item.question?.also { b.question.setTextWithUrls(fragment, it) }
                                    // Plain text is assigned first and then set again with link
                                    // handling; a null question or answer skips this second step.
                                    item.answer?.also { b.answer.setTextWithUrls(fragment, it) }
                                }
                                .also {
                                    // The answer's current visibility is the only state the toggle
                                    // reads: a visible answer collapses the row, and any other
                                    // state expands it. For example, a fresh row has its answer
                                    // GONE, so the first tap shows it, colors the row aqua with
                                    // white question text and a minus icon, and sends EXPANDED.
                                    // The second tap restores the background, the article text
                                    // color and the plus icon, and sends COLLAPSED.
                                    val tapped: (View) -> Unit = {
                                        if (b.answer.visibility == View.VISIBLE) {
                                            b.answer.visibility = View.GONE
                                            b.layout.setBackgroundColor(fragment.getColor(R.color.colorBackground))
                                            b.question.setTextColor(fragment.getColor(R.color.colorArticleText))

                                            b.action.setImageResource(R.drawable.ic_plus)
                                            val wrapped = DrawableCompat.wrap(b.action.drawable)
                                            DrawableCompat.setTint(wrapped, fragment.getColor(R.color.colorArticleText))

                                            Analytics.send(Event(FAQ, COLLAPSED, data.title))
                                        } else {
                                            b.answer.visibility = View.VISIBLE
                                            b.layout.setBackgroundColor(fragment.getColor(R.color.aqua))
                                            b.question.setTextColor(fragment.getColor(R.color.white))

                                            b.action.setImageResource(R.drawable.ic_minus)
                                            val wrapped = DrawableCompat.wrap(b.action.drawable)
                                            DrawableCompat.setTint(wrapped, fragment.getColor(R.color.white))

                                            Analytics.send(Event(FAQ, EXPANDED, data.title))
                                        }
                                    }

                                    // Set tap listener to both [layout] and [question].
                                    b.layout.setOnClickListener(tapped)
                                    // The question gets the same listener as the layout, so
                                    // tapping either one toggles the row.
                                    b.question.setOnClickListener(tapped)
                                }
                                .also {
                                    // Initialize to gone.
                                    b.answer.visibility = View.GONE
                                }
                    }
                }


    }

}
