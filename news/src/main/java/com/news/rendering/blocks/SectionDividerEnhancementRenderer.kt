/*
 * Shows either a default divider or an image divider for a section. The image URL is chosen for
 * the current dark or light mode. When there is no image or no resolved URL, the default divider
 * is shown instead.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lorrebex.api.data.bs.article.blocks.SectionDividerImage
import com.news.databinding.SectionDividerImageBinding
import com.news.extensions.loadImageFromUrl
import com.news.extensions.resolveSectionDividerImageForDarkOrLightMode
import com.news.rendering.Renderer

class SectionDividerEnhancementRenderer(view: View) :
  Renderer<SectionDividerEnhancementRenderer.Data>(view) {
  class Data(val image: SectionDividerImage?)

  private val binding = SectionDividerImageBinding.bind(view)

  override fun render(fragment: Fragment, data: Data) {
    /**
     * Without a context, the views are left unchanged.
     */
    val context = fragment.context ?: return

    val imageUrl = data.image?.let {
      it.resolveSectionDividerImageForDarkOrLightMode(context)
    }?.originalUrl

    if (imageUrl == null) {
      binding.defaultSectionDivider.isVisible = true
      binding.sectionDividerEnhancementImage.isVisible = false
      // Clearing the Glide request and the drawable stops a recycled holder from showing, or later
      // receiving, an image from an earlier binding.
      Glide.with(context).clear(binding.sectionDividerEnhancementImage)
      binding.sectionDividerEnhancementImage.setImageDrawable(null)
      return
    }

    binding.sectionDividerEnhancementImage.isVisible = true
    binding.defaultSectionDivider.isVisible = false
    binding.sectionDividerEnhancementImage.loadImageFromUrl(imageUrl)
  }
}
