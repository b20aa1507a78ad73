/*
 * Controls videos in a vertical video carousel. initialize finds the info, duration and
 * opinion-label views, and builds a dark-mode label renderer when there is a parent fragment.
 * onSessionPrepared fills the duration and label and reveals the info block. Starting playback
 * hides the info block and the mute button and shows the time bar; stopping shows the info again.
 * Mute changes go to the broker's shared instance, and the end state writes position 0 for this
 * video.
 */
package com.news.exo

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorrebex.api.data.bs.articles.Promo
import com.news.R
import com.news.rendering.misc.OpinionContentLabelRenderer

class CarouselVerticalPlayerController(
  context: Context,
  view: View,
  private val videoData: VideoEnhancement? = null,
  parentFragment: Fragment? = null
) : BasePlayerController(context, view, videoData, parentFragment) {

  private var videoDuration: TextView? = null
  private var videoInfo: LinearLayout? = null
  private var opinionContentLabelContainer: LinearLayout? = null
  private var opinionContentLabelRenderer: OpinionContentLabelRenderer? = null

  /**
   * The mute state is stored on the broker instance rather than on this controller.
   */
  override var onMuteChanged: ((Boolean) -> Unit)? = { isMuted: Boolean ->
    ExoPlayerBroker.instance().setVerticalVideoCarouselIsMuted(isMuted)
  }

  override fun initialize(context: Context, view: View, videoData: VideoEnhancement?, parent: Fragment?) {
    super.initialize(context, view, videoData, parent)

    // Without a parent fragment the renderer stays null, so the label placement in
    // onSessionPrepared is skipped.
    parentFragment?.let { parentFragment ->
      opinionContentLabelRenderer = OpinionContentLabelRenderer(parentFragment, forceDarkMode = true)
    }

    videoInfo = view.findViewById(R.id.videoInfo)
    opinionContentLabelContainer = view.findViewById(R.id.opinionContentLabelContainer)
    videoDuration = view.findViewById(R.id.videoDuration)
  }

  override fun onVideoStartedUI(session: ExoPlayerSession) {
    timeBar?.visibility = View.VISIBLE
    videoDurationContainer?.visibility = View.VISIBLE
    liveContainer?.visibility = View.GONE
    muteButtonOverPlayer?.visibility = View.GONE
    videoInfo?.visibility = View.GONE
  }

  override fun onVideoStoppedUI() {
    muteButtonOverPlayer?.visibility = View.GONE
    // When looping, the preview info stays hidden between runs; otherwise it reappears.
    setPreviewInfoVisibility(if (loop) View.GONE else View.VISIBLE, false)
    videoInfo?.visibility = View.VISIBLE
  }

  override fun onVideoStopped(session: ExoPlayerSession) {
    super.onVideoStopped(session)
  }

  override fun onStateReadyEndedOrIdle(state: Int) {
    if (state == Player.STATE_ENDED) {
      // Writes 0 as the saved position for this id. Ready and idle states are ignored and, unlike
      // the base, nothing is logged.
      ExoPlayerBroker.instance().setVideoPosition(videoData?.id, 0L)
    }
  }

  override fun onStateBuffering() {
    // Buffering hides the preview info instead of showing the progress indicator as the base does.
    setPreviewInfoVisibility(View.GONE, false)
  }

  override fun onSessionPrepared(context: Context, session: ExoPlayerSession) {
    super.onSessionPrepared(context, session)

    // A null duration clears the text instead of leaving a stale value.
    videoDuration?.text = session.getDuration() ?: ""
    opinionContentLabelRenderer?.placeOpinionContentLabel(
      Promo::class.java,
      opinionContentLabelContainer,
      session.getOpinionContentLabel(),
      OpinionContentLabelRenderer.Source.Promo
    )
    videoInfo?.visibility = View.VISIBLE
  }

  // 9:16
  override fun getAspectRatio() = DEFAULT_VERTICAL_ASPECT_RATIO
}
