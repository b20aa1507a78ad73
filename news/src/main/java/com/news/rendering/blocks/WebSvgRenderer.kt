package com.news.rendering.blocks

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.news.databinding.BlockHtmlBinding
import com.news.extensions.loadHtml
import com.news.rendering.Renderer

class WebSvgRenderer(v: View) : Renderer<WebSvgRenderer.Data>(v) {
  class Data(val svgLinkUrl: String?)

  val binding = BlockHtmlBinding.bind(v)
  override fun render(fragment: Fragment, data: Data) {
    // The URL is escaped so it cannot break out of the src attribute
    val url = data.svgLinkUrl?.let { TextUtils.htmlEncode(it) }
    /**
     * The src attribute is single-quoted, and htmlEncode also escapes that quote. A null
     * svgLinkUrl is inserted as the text null.
     */
    binding.web.loadHtml("<html><body><img src='$url'></body></html>")
  }
}
