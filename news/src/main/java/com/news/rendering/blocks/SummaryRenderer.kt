package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.news.databinding.BlockSummaryBinding
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer

class SummaryRenderer(view: View) : Renderer<String>(view) {

  var binding: BlockSummaryBinding = BlockSummaryBinding.bind(view)

  override fun render(fragment: Fragment, data: String) {
    // Any URLs in the summary text are handled by setTextWithUrls, which receives the fragment and
    // 4.
    binding.summary.setTextWithUrls(fragment, data, 4)
  }
}
