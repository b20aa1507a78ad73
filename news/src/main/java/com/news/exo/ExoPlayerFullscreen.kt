/*
 * A fragment that shows the broker's active session fullscreen. It swaps a newly built base
 * controller onto the session and swaps the returned controller back in onDestroy. onViewCreated
 * wires the exit and finish handlers, optionally records the content duration, and hides the
 * progress views for livestreams. onPause pauses and saves the position unless the exit button
 * started the pop. onResume enters immersive mode and either starts the session or resumes its
 * player.
 */
package com.news.exo

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.extensions.disableScroll
import com.lorsavan.extensions.findView
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.setOrientation
import com.lorsavan.ui.LorreBexImmersiveMode
import com.lorsavan.ui.ImmersiveModeController
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.BaseFragment
import com.news.NewsActivity
import com.news.R

class ExoPlayerFullscreen(
  private val videoEnhancement: VideoEnhancement?,
  private val exoPlayerFullscreenConfiguration: ExoPlayerFullscreenConfiguration? = null
) : BaseFragment() {

  /**
   * The session is resolved on first use, so it is whichever session is active at that moment.
   */
  private val session by lazy { ExoPlayerBroker.instance().getActiveSession() }
  /**
   * Cleared only by the exit button, so that exit skips the pause and position save in onPause.
   */
  private var willPause = true
  private var lorreBexImmersiveMode: ImmersiveModeController? = null
  private var controller: ExoPlayerController? = null
  /**
   * Set only when the configuration asks to retain it; onDestroy uses it as the start position.
   */
  private var contentDuration: Long? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    lorreBexImmersiveMode = LorreBexImmersiveMode(activity as BaseActivity)
    (activity as NewsActivity?)?.let { newsActivity ->
      newsActivity.setBottomNavigationVisibility(false)
      val playerController = ExoPlayerControllerFactory.getBasePlayerController(newsActivity, view)
        .setFullscreenHandler(R.drawable.ic_fullscreen_exit, ::onQuitFullscreenMode, ::onFinishVideo)
        .setParent(this)
        .setCurrentVideo(videoEnhancement)
      // The returned controller is kept and reattached to the session in onDestroy.
      controller = session?.swap(requireContext(), playerController) as ExoPlayerController?

      if (exoPlayerFullscreenConfiguration?.retainCurrentVideoDuration == true) {
        contentDuration = session?.getPlayer()?.getContentDuration()
      }

      val aspectRatioFrameLayout = view.findViewById<AspectRatioFrameLayout>(R.id.layout)
      // The double-bang throws if the layout lacks this container.
      val fullscreenContainer: ViewGroup = view.findViewById(R.id.fullscreenContainer)!!
      fullscreenContainer.disableScroll()

      aspectRatioFrameLayout?.let {
        it.setAspectRatio(playerController.getAspectRatio())
        // Fill stretches the video to the container regardless of the ratio just set.
        it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        val isLiveStream = videoEnhancement?.videoProvider?.isLiveStream == true

        if (isLiveStream) {
          findView<DefaultTimeBar>(R.id.exo_progress)?.visibility = View.GONE
          findView<LinearLayout>(R.id.videoDurationContainer)?.visibility = View.GONE
          findView<LinearLayout>(R.id.liveContainer)?.visibility = View.VISIBLE
        }
      }
    }
  }

  private fun onQuitFullscreenMode() {
    // Leaving by the exit button keeps playback running through the pop.
    willPause = false
    popBackStack()
  }

  private fun onFinishVideo() {
    if (exoPlayerFullscreenConfiguration?.onFinishGoToNextVideo == true) {
      if (session?.getPlayer() != null) {
        // Moves on by invoking the swipe-left handler, and only while the session still has a
        // player.
        controller?.videoSurfaceSwipeListener?.onSwipeLeft()
      }
    } else {
      popBackStack()
    }
  }

  override fun onPause() {
    super.onPause()

    if (willPause) {
      session?.getPlayer()?.pause()

      ExoPlayerBroker.instance()
        .savePositionIfNotEndedOrRemove(videoEnhancement?.id)
    }
  }

  override fun onResume() {
    super.onResume()
    lorreBexImmersiveMode?.enterImmersive()

    session?.let {
      if (it.getPlayer() == null) {
        // With no player, playback restarts at the position the broker saved for this video id.
        it.start(
          requireContext(),
          ExoPlayerBroker.instance().getVideoPosition(videoEnhancement?.id)
        )
      } else {
        it.getPlayer()?.play()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)

    controller?.let { controller ->
      session?.let { session ->
        session.takeIf { it.getPlayer() == null }
          ?.start(requireContext(), contentDuration ?: 0L)
        session.swap(requireContext(), controller)
      }
    }

    lorreBexImmersiveMode?.exitImmersive()
  }

  override fun layoutId() = R.layout.fragment_fullscreen
}
