/*
 * Binds a rich-text paragraph. Text that starts with an h1, h2 or h3 tag is drawn as a centered
 * bold heading with margins, and any other text as a normal paragraph with its links handled.
 * Holders are reused, so the paragraph branch restores the size, gravity, typeface and zero
 * margins that the heading branch changes.
 */
package com.news.rendering.blocks

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.RichTextParagraphBlock
import com.lorsavan.utils.FontScaler
import com.news.databinding.BlockTextBinding
import com.news.extensions.setHtmlText
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer

class TextRenderer(view: View) : Renderer<RichTextParagraphBlock>(view) {
  private val binding = BlockTextBinding.bind(view)

  /**
   * This block runs before the saved paragraph values below are read, so those values hold the
   * already scaled size.
   */
  init {
    FontScaler.scale(
      view.context,
      binding.text
    )
  }
  // The paragraph look, put back when a holder that showed a heading is bound to a paragraph.
  private val paragraphTextSize = binding.text.textSize
  private val paragraphGravity = binding.text.gravity
  private val paragraphTypeface = binding.text.typeface
  override fun render(fragment: Fragment, data: RichTextParagraphBlock) {
    data.text?.also { text ->
      when {
        // The check ignores case but looks only at the very start of the text, so text with
        // leading whitespace goes to the paragraph branch.
        text.startsWith("<h1>", ignoreCase = true) ||
            text.startsWith("<h2>", ignoreCase = true) ||
            text.startsWith("<h3>", ignoreCase = true) -> {
          fragment.resources.displayMetrics.density.let { density ->
            setHeadingText(text, binding, density)
          }
        }
        else -> {
          with(binding.text) {
            // The layout gives the text no margins.
            (layoutParams as ConstraintLayout.LayoutParams).apply { setMargins(0, 0, 0, 0) }.also { layoutParams = it }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, paragraphTextSize)
            gravity = paragraphGravity
            typeface = paragraphTypeface
          }
          binding.text.setTextWithUrls(fragment, text)
        }
      }
    }
  }
  private fun setHeadingText(headingText: String, binding: BlockTextBinding, density: Float) {
    val cleanedText = removeHtmlTags(headingText)
    with(binding.text) {
      (layoutParams as ConstraintLayout.LayoutParams).apply {
        // Converts 20 dp to pixels with rounding. A density of 2.75 gives 55.5, stored as 55.
        val marginInPx = (20 * density + 0.5f).toInt()
        setMargins(marginInPx, 0, marginInPx, marginInPx)
      }.also { layoutParams = it }
      // This setter takes scaled pixels, unlike the raw pixel size that the paragraph branch
      // restores.
      textSize = when {
        headingText.startsWith("<h1>", ignoreCase = true) -> 32f
        headingText.startsWith("<h2>", ignoreCase = true) -> 28f
        headingText.startsWith("<h3>", ignoreCase = true) -> 24f
        else -> 32f
      }
      gravity = android.view.Gravity.CENTER
      setHtmlText(cleanedText)
      // Makes the current typeface bold instead of replacing it.
      setTypeface(typeface, Typeface.BOLD)
    }
  }
  private fun removeHtmlTags(text: String): String {
    // Strips every tag, so "<h2>News</h2>" becomes "News".
    return text.replace("<[^>]*>".toRegex(), "").trim()
  }
}
