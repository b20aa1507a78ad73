/*
 * Shows a fullscreen podcast player that binds a PlayerController to the activity's media service
 * while started and detaches it on destroy. onViewCreated hides the activity's own player and logs
 * an expanded event, and onDestroy reverses both and logs a collapsed event. The close button and
 * the controller's hide callback both pop this fragment off the back stack. Orientation is
 * switched off from onStart until onStop.
 */
package com.news.mvvm.podcast.player

import android.content.Context
import android.os.Bundle
import android.view.View
import com.news.audio.MediaPlayerService
import com.lorsavan.extensions.enableOrientation
import com.lorsavan.extensions.popBackStack
import com.lorsavan.ui.fragments.BaseFragment
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.PlayerFullscreenBinding

class Player : BaseFragment(){

    private val holder = PlayerController()
    /**
     * Looked up on each access, so it is null when there is no activity or the activity returns no
     * service.
     */
    private val mediaService: MediaPlayerService? get() = (activity as NewsActivity?)?.mediaService

    override fun layoutId() = R.layout.player_fullscreen

    override fun onDestroy() {
        setPlayerVisibility(true)
        Analytics.sendPodcastEvent(
                Analytics.EventName.PODCAST_PLAY,
                Analytics.ActionType.PODCAST_INTERACTION,
                Analytics.ActionValue.PLAYER_COLLAPSED
        )
        // Detach needs a context, so it is skipped once the fragment has lost its context.
        context?.let { holder.detach(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // Attach runs only when both a context and a service exist; otherwise the view stays
            // unbound for this start.
            mediaService?.let { service ->
                holder.attach(it, requireView(), service, object : PlayerController.PlayerVisibilityBroker {
                    override fun show() {}
                    override fun hide() {
                        this@Player.popBackStack()
                    }
                }, false)
            }
        }
        enableOrientation(false)
    }

    override fun onStop() {
        super.onStop()
        enableOrientation(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PlayerFullscreenBinding.bind(view).player.close.setOnClickListener {
            popBackStack()
        }
        setPlayerVisibility(false)
        Analytics.sendPodcastEvent(
                Analytics.EventName.PODCAST_PLAY,
                Analytics.ActionType.PODCAST_INTERACTION,
                Analytics.ActionValue.PLAYER_EXPANDED
        )
    }

    // Toggles the activity's mini player while the fullscreen player is shown
    private fun setPlayerVisibility(show: Boolean) = (activity as NewsActivity?)?.apply {
        // Passes show and its inverse, so onViewCreated sends (false, true) and onDestroy sends
        // (true, false).
        setPlayerVisibility(show, !show)
    }
}
