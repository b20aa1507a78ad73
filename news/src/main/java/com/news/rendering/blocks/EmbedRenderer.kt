/*
 * Sets up the shared view for embedded video blocks. render shows the provider's disclaimer only
 * when it is non-blank, and enables JavaScript and a black background on the web view. It loads no
 * content itself.
 */
package com.news.rendering.blocks

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.databinding.EmbedBlockHtmlBinding
import com.news.rendering.Renderer

/**
 * [Renderer] for rendering generic web content [VideoEnhancement] in a [fragment].
 */
abstract class EmbedRenderer(v: View) : Renderer<VideoEnhancement>(v) {

    /**
     * Protected so subclasses can reach the web view and the disclaimer views.
     */
    protected val binding = EmbedBlockHtmlBinding.bind(v)

    override fun render(fragment: Fragment, data: VideoEnhancement) {
        // Set "disclaimer" text.
        data.videoProvider?.disclaimer?.takeUnless(CharSequence?::isNullOrBlank)?.let {
            with(binding.disclaimerBlock.disclaimer) {
                isVisible = true
                text = it
            }
        }

        binding.web.settings.javaScriptEnabled = true
        binding.web.setBackgroundColor(Color.BLACK)
    }

}
