/*
 * Binds any block type that has no specific renderer. The block's internal type name, or NULL, is
 * written into a text view, which is then hidden.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.article.blocks.Block
import com.news.databinding.BlockDefaultBinding
import com.news.rendering.Renderer

class UnknownRenderer<T : Block?>(view: View) : Renderer<T>(view) {

  private val binding = BlockDefaultBinding.bind(view)

  override fun render(fragment: Fragment, data: T) {
    binding.text.text = if (data == null) "NULL" else (data as BasePojo).typeInternalName
    binding.text.isVisible = false
  }
}
