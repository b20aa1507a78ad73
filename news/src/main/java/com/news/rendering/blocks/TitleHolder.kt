/*
 * Renders a module heading into one bound text view, using the module's display name when it has
 * visible text and its main display name otherwise.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.modules.Module
import com.news.databinding.ModuleTitleBinding
import com.news.rendering.Renderer

class TitleHolder(view: View) : Renderer<Module>(view) {

  /**
   * Bound once when the holder is created, so each render reuses the same title view.
   */
  val binding = ModuleTitleBinding.bind(view)

  override fun render(fragment: Fragment, data: Module) {
    // A null or blank displayName falls back to getMainDisplayName().
    binding.title.text = if (!data.displayName.isNullOrBlank()) {
      data.displayName
    } else {
      data.mainDisplayName
    }
  }
}
