/*
 * Copies a QuoteModule's quote and attribution into the quote block layout.
 */
package com.news.rendering.blocks

import android.view.View

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.QuoteModule
import com.news.databinding.BlockQuoteBinding
import com.news.rendering.Renderer

class QuoteRenderer(v: View) : Renderer<QuoteModule>(v) {

    val binding = BlockQuoteBinding.bind(v)

    override fun render(fragment: Fragment, data: QuoteModule) {
        binding.quote.text = data.quote
        // Both text fields are made selectable so readers can copy the quote and its author.
        binding.quote.setTextIsSelectable(true)
        binding.author.text = data.attribution
        binding.author.setTextIsSelectable(true)
    }
}
