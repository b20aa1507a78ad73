package com.news.rendering.blocks

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.news.databinding.BlockSummaryBinding
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer

class SummaryRenderer(view: View) : Renderer<String>(view) {

  var binding: BlockSummaryBinding = BlockSummaryBinding.bind(view)

  override fun render(fragment: Fragment, data: String) {
    // Any URLs in the summary text are handled by setTextWithUrls, which receives the fragment and
    // the list-item separator flag.
    binding.summary.setTextWithUrls(fragment, data, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM)
  }
}
