package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.databinding.BlockImageBinding
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator
import com.news.utils.KickerUtils
import com.news.utils.Utils

/**
 * [Renderer] for rendering an [Image] in a [fragment].
 */
class ImageRenderer(view: View) : Renderer<Image>(view) {

    private val binding = BlockImageBinding.bind(view)

    /**
     * May be null when no Navigation is bound; the tap handler then falls back to the light box.
     */
    private val navigation = ServiceLocator.bind(Navigation::class.java)

    init {
        // Scaled once per view at construction, not on each render.
        FontScaler.scale(view.context, binding.imageDescription)
    }

    override fun render(fragment: Fragment, data: Image) {

        Logger.d("Rendering image from url: ${data.urlXLarge}")

        // Set image.
        Utils.setImage(fragment.context, binding.image, binding.imageDescription, data)

        // Set aspect ratio based on provided data.
        binding.image.setAspectRatio(data.width, data.height)

        // Open the link url when tapped, otherwise launch a light box.
        itemView.setOnClickListener {

            // The light box opens when there is no link, no Navigation bound, or openUrl yields
            // null. Otherwise the link alone is handled.
            if (data.linkUrl?.let { navigation?.openUrl(fragment, it) } == null) Navigation.launchLightBox(fragment, data)

        }

    }


    fun setKicker(kicker: Kicker) {
        KickerUtils.setKicker(kicker, binding.includeKicker.kicker)
    }

}
