/*
 * Fills a container with one inflated image block per media entry of a MediaSetModule, rendering
 * each through ImageRenderer and then numbering it and choosing whether its description shows the
 * set's shared meta text. The container is emptied first, so rendering the same holder again
 * replaces the images instead of adding to them.
 */
package com.news.rendering.blocks

import android.view.View

import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.MediaSetModule
import com.news.R
import com.news.databinding.BlockImageBinding
import com.news.databinding.MediaSetModuleContainerBlockBinding
import com.news.extensions.inflate
import com.news.rendering.Renderer

class MediaSetModuleRenderer(private val view: View) : Renderer<MediaSetModule>(view) {

    /**
     * Only the images container from the bound layout is kept, and every render clears and refills
     * it.
     */
    private val containerBinding = MediaSetModuleContainerBlockBinding.bind(view).imagesContainer

    override fun render(fragment: Fragment, data: MediaSetModule) {
        containerBinding.removeAllViews()
        // Counted once so each image can tell whether it is the last one; with null media this is
        // 0 and the loop does not run.
        val mediaSize = data.media?.size ?: 0
        data.media?.forEachIndexed { index, image ->
            val imageIndex = index + 1
            val imageView = fragment.layoutInflater.inflate(R.layout.block_image)
            val binding = BlockImageBinding.bind(imageView)
            // ImageRenderer fills the image and its own description first; the steps below then
            // override that description's style, visibility and possibly its text.
            ImageRenderer(imageView).render(fragment, image)
            TextViewCompat.setTextAppearance(
                binding.imageDescription,
                R.style.ImageDescriptionMediaSetModules
            )
            binding.mediaSetImageIndicator.text = imageIndex.toString()
            // Setting hideMeta to true also hides the numbers, and a null flag counts as not set.
            binding.mediaSetImageIndicator.visibility =
                if (data.hideMeta == true || data.hideNumbers == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // The set's meta text is only shown below the last image; otherwise the image's own description stays
            binding.imageDescription.visibility =
                if (data.hideMeta == true || data.meta.isNullOrBlank() ||
                    imageIndex == mediaSize
                ) {
                    // Example with 3 images, non-blank meta and hideMeta null: images 1 and 2 get
                    // GONE and image 3 gets VISIBLE.
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // When meta is not hidden and not null, it replaces the description text of every
            // image, hidden ones included, parsed as HTML in legacy mode.
            if (data.hideMeta != true) {
                data.meta?.let {
                    binding.imageDescription.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
            // Views are added in media order, so the indicator numbers match the order in the
            // container.
            containerBinding.addView(binding.root)
        }
    }
}
