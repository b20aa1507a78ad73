/*
 * Fills the full-screen audio player view and wires its controls: tapping the title closes the
 * sheet and opens the story, "more" toggles the stop control, and the disclaimer link opens a page
 * inside the sheet. The fragment reaches the media service through the NewsActivity host and reads
 * the current track from it. In onStart a PlayerController is attached to the view and service,
 * and in onDestroy it is detached. The activity's own player is hidden while this view exists and
 * shown again on destroy, with an analytics event for expanding and one for collapsing.
 */
package com.news.mvvm.podcast.player

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.audio.MediaControls
import com.news.audio.MediaPlayerService
import com.news.databinding.PlayerFullscreenBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class AudioPlayerFragment(
    private val storyPromoManager: AudioStoryPromoManager? = null,
    private val playerManager: FullScreenAudioPlayerManager? = null
) : Hilt_AudioPlayerFragment() {

    // Restored from saved state, the fragment is rebuilt without arguments, so it falls back to
    // the activity and to its parent sheet.
    private val audioStoryPromoManager get() = storyPromoManager ?: activity as? AudioStoryPromoManager
    private val fullscreenAudioPlayerManager get() = playerManager ?: parentFragment as? FullScreenAudioPlayerManager

    @Inject
    lateinit var navigation: Navigation

    private val holder: PlayerController = PlayerController()

    @LayoutRes
    override fun layoutId(): Int = R.layout.player_fullscreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = PlayerFullscreenBinding.bind(view)

        // Tapping anywhere on the player closes the stop control that "more" opened.
        binding.player.player.setOnClickListener {
            binding.player.endPlayback.visibility = View.GONE
        }

        binding.player.endPlayback.setOnClickListener {
            context?.let {
                MediaControls.Remote.stop(it)
            }
        }

        // The sheet is dismissed before the story opens, and either step is skipped when its
        // manager is null.
        binding.player.audioTitle.setOnClickListener {
            fullscreenAudioPlayerManager?.dismissFullPlayer()
            audioStoryPromoManager?.onOpenStoryFromAudioPromo()
        }

        binding.player.more.setOnClickListener {
            with(binding.player.endPlayback) {
                // INVISIBLE counts as hidden, so the next tap shows the control.
                when (visibility) {
                    View.VISIBLE -> visibility = View.GONE
                    View.INVISIBLE, View.GONE -> visibility = View.VISIBLE
                }
            }
        }

        binding.player.disclaimer.setOnClickListener {
            // Nothing happens without a service or when navigation resolves no fragment for the
            // track's disclaimer URL.
            getMediaService()?.let { service ->
                navigation.getFragmentFromUrl(
                    this,
                    service.storyAudioTrack.disclaimerUrl,
                    ""
                )?.let { fragment ->
                    fullscreenAudioPlayerManager?.blockPlayerDismissGesture()
                    // The dismiss gesture is blocked first so that dragging the page cannot close
                    // the sheet, and the current time as a tag gives each opening a distinct tag.
                    fullscreenAudioPlayerManager?.addChildFragment(fragment, System.currentTimeMillis().toString())
                }
            }
        }
        // Hides the activity's player while this one is on screen; onFinish reverses it.
        setPlayerVisibility(false)

        Analytics.sendStoryAudioEvent(Analytics.EventName.STORY_AUDIO_PLAY,
            Analytics.ActionType.STORY_AUDIO_INTERACTION,
            Analytics.ActionValue.PLAYER_EXPANDED,
            getMediaService()?.storyAudioTrack?.title ?: "")
    }

    override fun onStart() {
        super.onStart()
        val context = context
        val service = getMediaService()
        if (context != null && service != null) {
            // Attaches only when both context and service are present, and isFloatingPlayer =
            // false marks this as the full-screen player; a request to hide closes the whole
            // sheet, while a request to show does nothing.
            holder.attach(context, requireView(), service, object : PlayerController.PlayerVisibilityBroker {
                override fun hide() {
                    fullscreenAudioPlayerManager?.dismissFullPlayer()
                }
                override fun show() {}
            }, isFloatingPlayer = false)
        }
    }

    /**
     * Changes Player Visibility
     */
    private fun setPlayerVisibility(visible: Boolean) {
        (activity as NewsActivity?)?.setPlayerVisibility(visible, !visible)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so that the activity and context are still reachable for the
        // restore and the detach.
        onFinish()
        super.onDestroy()
    }

    private fun onFinish() {

        setPlayerVisibility(true)

        Analytics.sendStoryAudioEvent(Analytics.EventName.STORY_AUDIO_PLAY,
            Analytics.ActionType.STORY_AUDIO_INTERACTION,
            Analytics.ActionValue.PLAYER_COLLAPSED,
            getMediaService()?.storyAudioTrack?.title ?: "")
        context?.let {
            holder.detach(it)
        }
    }

    /**
     * Helper to grab the MediaService
     */
    private fun getMediaService() : MediaPlayerService? {
        // Gives null once the fragment is no longer attached to an activity.
        return (activity as NewsActivity?)?.mediaService
    }

    companion object {
        const val TAG = "AudioPlayerFragment"

        @JvmStatic
        fun create(audioStoryPromoManager: AudioStoryPromoManager?, fullScreenAudioPlayerManager: FullScreenAudioPlayerManager?) : AudioPlayerFragment {
            // The managers are passed straight through; a system-rebuilt instance gets none and
            // uses the fallbacks.
            return AudioPlayerFragment(audioStoryPromoManager, fullScreenAudioPlayerManager)
        }
    }
}
