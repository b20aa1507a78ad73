/*
 * Binds a recipe card to its block view. The title is parsed as HTML, the time and output are set
 * as plain text, the clock icon is tinted and the image is loaded. Tapping the item opens the
 * card's URL in a web screen titled with the card's title. The three text views have their fonts
 * scaled on every bind.
 */
package com.news.rendering.blocks

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.RecipeCard
import com.lorsavan.extensions.add
import com.lorsavan.utils.FontScaler
import com.news.R
import com.news.databinding.BlockRecipeBinding
import com.news.mvvm.web.PersistentWeb
import com.news.rendering.Renderer
import com.news.utils.Utils

class RecipeRenderer(view: View) : Renderer<RecipeCard>(view) {

  private val binding = BlockRecipeBinding.bind(view)

  /**
   * Built once per holder and reused on every bind. SRC_ATOP keeps the icon's shape and alpha and
   * replaces only its color.
   */
  private val filter: ColorFilter = PorterDuffColorFilter(
    ContextCompat.getColor(view.context, R.color.colorDate),
    PorterDuff.Mode.SRC_ATOP
  )

  override fun render(fragment: Fragment, data: RecipeCard) {
    val context = fragment.context
    FontScaler.scale(context, binding.title, binding.time, binding.output)
    data.title?.let { title ->
      binding.title.text = Html.fromHtml(title)
    }
    binding.clock.colorFilter = filter
    binding.time.text = data.recipeTime
    binding.output.text = data.recipeOutput
    Utils.setImage(context, binding.image, null, data.image)
    itemView.setOnClickListener {
      fragment.add(PersistentWeb.create(data.title, data.url))
    }
  }
}
