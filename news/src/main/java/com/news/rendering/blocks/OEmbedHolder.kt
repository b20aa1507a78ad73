/*
 * Shows an oEmbed enhancement in a WebView with JavaScript turned on, loading the embed markup
 * after it has been passed through Common.process.
 */
package com.news.rendering.blocks

import android.view.View

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.OEmbedEnhancement
import com.news.databinding.BlockHtmlBinding
import com.news.extensions.isTiktokElement
import com.news.extensions.isTwitterElement
import com.news.extensions.createClient
import com.news.extensions.loadHtml
import com.news.extensions.loadHtmlWithUrl
import com.news.rendering.Renderer
import com.news.utils.Common

class OEmbedHolder(v: View) : Renderer<OEmbedEnhancement>(v) {

    private val binding = BlockHtmlBinding.bind(v)

    override fun render(fragment: Fragment, data: OEmbedEnhancement) {
        binding.web.settings.javaScriptEnabled = true
        (binding.web).run {
            // The client is set up before any load call, so the first page load already goes
            // through it.
            createClient(fragment, true)
            when {
                // Twitter and TikTok embeds are loaded together with the enhancement's url; if
                // that url is null, nothing is loaded for them.
                data.isTwitterElement() || data.isTiktokElement() -> {
                    data.url?.let {
                        loadHtmlWithUrl(Common.process(data.embedHtml), it)
                    }
                }
                else -> loadHtml(Common.process(data.embedHtml))
            }
        }
    }
}
