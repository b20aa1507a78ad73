/*
 * Runs the base embed rendering first, then loads the video block's generated Vimeo embed HTML
 * into the binding's web view.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.extensions.loadHtml
import com.news.extensions.toVimeoEmbedHtml

class VimeoEmbedRenderer(v: View) : EmbedRenderer(v) {
  override fun render(fragment: Fragment, data: VideoEnhancement) {
    super.render(fragment, data)
    binding.web.loadHtml(data.toVimeoEmbedHtml())
  }
}
