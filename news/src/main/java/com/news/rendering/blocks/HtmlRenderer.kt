/*
 * Renders a raw HTML block in a web view: it enables JavaScript, creates the client, then loads
 * the processed HTML with a base URL chosen per block.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.HtmlModule
import com.news.databinding.BlockHtmlBinding
import com.news.extensions.createClient
import com.news.extensions.isTiktokElement
import com.news.extensions.loadHtmlWithUrl
import com.news.rendering.Renderer
import com.news.utils.Common

/**
 * [Renderer] for rendering a [HtmlModule] in a [fragment].
 */
class HtmlRenderer(v: View) : Renderer<HtmlRenderer.Data>(v) {

    val binding = BlockHtmlBinding.bind(v)

    override fun render(fragment: Fragment, data: Data) {

        binding.web.settings.javaScriptEnabled = true

        // Set webview client.
        binding.web.createClient(fragment, true)
                .also {
                    // Load the processed html within the webview.

                    val htmlModule = data.htmlModule

                    // TikTok elements use the module's name as the base URL; all other blocks use
                    // the article link, which may be null.
                    binding.web.loadHtmlWithUrl(Common.process(htmlModule.rawHtml), baseUrl = if (htmlModule.isTiktokElement()) htmlModule.name else data.linkUrl)
                }

    }

    class Data(val htmlModule: HtmlModule, val linkUrl: String?)

}
