/*
 * Runs a video inside a carousel item through the view lifecycle and stores its playback position
 * in broker under videoId. The controller is set to wait for a manual start and to show controls.
 * Attaching to the window goes through onResume, which starts or resumes the session. Pausing,
 * stopping and detaching write the position back, and recycling or detaching also abandons the
 * session.
 */
package com.news.rendering.blocks

import android.view.View
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.utils.Logger
import com.news.exo.ExoPlayerController
import com.news.exo.ExoPlayerFullscreenConfiguration

class CarouselItemVideoRenderer(view: View) : ElementalVideoRenderer(view) {

    override var exoPlayerFullscreenConfiguration: ExoPlayerFullscreenConfiguration? = ExoPlayerFullscreenConfiguration(true, true)

    override fun establishPlaybackRules(data: VideoEnhancement, exoPlayerController: ExoPlayerController) {
        exoPlayerController
            .autoPlay(false)
            .showControls(true)

        // apply adds to the existing videoTypes collection rather than replacing it, so any types
        // already present remain alongside Resumable and PlayWhenVisible.
        videoTypes.apply {
            add(ElementalVideoRenderer.VideoType.Resumable)
            add(ElementalVideoRenderer.VideoType.PlayWhenVisible)
        }
    }

    override fun onPause() {
        Logger.d("onPause()")
        broker.savePositionIfNotEndedOrRemove(videoId)
    }

    fun onStop() {
        Logger.d("onStop()")

        // Does nothing without a session; otherwise the player is paused before the position is
        // read, so the stored value is where playback stopped.
        session?.also { session ->
            session.player?.pause()
            Logger.d("Saving position: ${session.position}")
            broker.setVideoPosition(videoId, session.position)
        }
    }

    override fun onRecycle() {
        Logger.d("onRecycle()")

        session?.also {
            broker.abandonSession(it)
        }
    }

    override fun onDetachedFromWindow() {
        Logger.d("onDetachedFromWindow()")
        exoPlayerController?.disableScreenOn()
        Logger.d("Saving position: ${session?.position}")

        // With no session the stored position falls back to 0L, so a later start reads the
        // beginning from broker.
        broker.setVideoPosition(videoId, session?.position ?: 0L)
        session?.also {
            broker.abandonSession(it)
        }
    }

    override fun onAttachedToWindow() {
        Logger.d("onAttachedToWindow()")

        onResume()
    }

    // Applies the carousel mute setting, then starts the player at the saved position if the session has none,
    // or resumes playback if it is not already playing.
    override fun onResume() {
        Logger.d("onResume()")
        val session = session ?: return
        val state = session.state
        state.isMuted = broker.verticalVideoCarouselIsMuted
        // The state is assigned back to session after isMuted is changed, rather than only being
        // changed in place.
        session.state = state

        if (session.player == null) {
            val context = itemView.context
            session.start(context, broker.getVideoPosition(videoId))
        } else if (session.player?.isPlaying == false) {
            session.player?.play()
        }
    }

}
