/*
 * Chooses a controller subclass from the video data. The branches are tested top to bottom and the
 * first match wins, so a vertical livestream gets VerticalPlayerController and never the
 * livestream controller. Anything that matches no case gets BasePlayerController.
 */
package com.news.exo

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.utils.Logger
import com.news.extensions.isRegularVideo
import com.news.mvvm.sections.TemplateValidator

class ExoPlayerControllerFactory {
  companion object {
    fun getExoPlayerController(
      context: Context,
      view: View,
      data: VideoEnhancement?,
      parentFragment: Fragment? = null
    ): ExoPlayerController {
      return when {
        data?.isVerticalVideo == true -> {
          Logger.d("Vertical player")
          VerticalPlayerController(context, view, data, parentFragment)
        }
        data?.videoProvider?.isLiveStream == true -> {
          Logger.d("HorizontalLivestream player")
          HorizontalLivestreamPlayerController(context, view, data, parentFragment)
        }
        // Before building the controller this writes 16:9 into the passed-in provider object
        // itself, so the change is also seen through the caller's reference.
        data != null && data.relatedPromo?.isRegularVideo() == true -> {
          Logger.d("Regular video player")
          data.videoProvider?.let {
            it.aspectRatio = "16:9"
          }
          RegularVideoPlayerController(context, view, data, parentFragment)
        }
        // The template comparison ignores case, so any casing of the carousel template name
        // matches.
        data?.template.equals(TemplateValidator.SupportedTemplates.VerticalVideoCarousel.template, ignoreCase = true) -> {
          Logger.d("Carousel video player")
          CarouselVerticalPlayerController(context, view, data, parentFragment)
        }
        else -> {
          Logger.d("Default player")
          BasePlayerController(context, view, data, parentFragment)
        }
      }
    }

    /**
     * Builds a controller without video data or parent. The fullscreen fragment calls this and
     * then configures the result by chaining.
     */
    fun getBasePlayerController(context: Context, view: View): ExoPlayerController {
      return BasePlayerController(context, view)
    }
  }
}
