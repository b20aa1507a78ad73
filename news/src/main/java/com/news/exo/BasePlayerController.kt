/*
 * The default player controller, used by the factory's last branch and by the fullscreen screen.
 * The carousel controller extends it and overrides most of its hooks. When the video container is
 * prepared, it paints both containers black. For vertical, livestream and regular-video
 * controllers it then insets the frame, rounds the player corners and switches to fit resizing.
 * Buffering shows the progress indicator and stopping shows the preview info. A prepared session
 * shows its poster after the parent's own preparation runs.
 */
package com.news.exo

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.ui.AspectRatioFrameLayout
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.utils.Logger
import com.news.R

/**
 * A basic implementation of an ExoPlayerController that is used by every controller implementation.
 *
 * @param context is kept for general use by the current player and subclasses.
 */
open class BasePlayerController(
  protected val context: Context,
  view: View,
  videoData: VideoEnhancement? = null,
  parentFragment: Fragment? = null
) : ExoPlayerController(context, view, videoData, parentFragment) {

  override fun onPrepareVideoContainer(context: Context) {
    aspectRatioFrameLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
    playerAndPreviewContainer?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))

    // The carousel controller and plain base instances skip this and keep the full-width black
    // frame.
    if (this is VerticalPlayerController || this is HorizontalLivestreamPlayerController || this is RegularVideoPlayerController) {
      adjustUIForVerticalAndLivestreamVideos()
    }
  }

  private fun adjustUIForVerticalAndLivestreamVideos() {
    aspectRatioFrameLayout?.apply {

      // The cast assumes the frame sits in a LinearLayout and throws otherwise.
      val layoutParams = this.layoutParams as LinearLayout.LayoutParams
      // Converts 20dp to pixels, e.g. 40 px at density 2.0, used for the left, right and bottom
      // margins, with no top margin.
      val margin = (20 * context.resources.displayMetrics.density).toInt()

      layoutParams.setMargins(margin, 0, margin, margin)
      this.setLayoutParams(layoutParams)

      // The 8dp radius becomes 16 px at density 2.0 and is applied to the player container, not to
      // this frame.
      val radiusDp = 8f
      val density = context.resources.displayMetrics.density

      playerViewContainer?.apply {
        this.setRadius(density * radiusDp)
      }

      // Replaces the black just painted on this frame in onPrepareVideoContainer.
      setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorBackground))

      // Fit keeps the whole picture visible at its own ratio inside the inset frame.
      playerViewInstance?.apply {
        this.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
      }
    }
  }

  override fun onVideoStoppedUI() {
    setPreviewInfoVisibility(View.VISIBLE, false)
  }

  /**
   * The base ignores the state value and only logs.
   */
  override fun onStateReadyEndedOrIdle(state: Int) {
    Logger.d("onStateReadyEndedOrIdle Base video")
  }

  override fun onStateBuffering() {
    showProgress(true)
  }

  override fun onSessionPrepared(context: Context, session: ExoPlayerSession) {
    super.onSessionPrepared(context, session)
    // Runs after super so the poster is placed once the parent has prepared the session.
    showPreviewPoster(context, session.getPosterUrl())
  }

  // 16:9
  override fun getAspectRatio() = DEFAULT_HORIZONTAL_ASPECT_RATIO
}
