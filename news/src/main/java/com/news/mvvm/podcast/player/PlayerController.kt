/*
 * Keeps a player view's widgets in step with a MediaPlayerService through status broadcasts.
 * attach registers the controller for "news.audio.UpdateStatus", finds the views, and wires clicks
 * and seeks to MediaControls.Remote commands. It also creates an UpdateProgress poller when a seek
 * bar exists. onReceive reads the track and state from each broadcast and routes it to a per-state
 * handler, which swaps the play/pause icon, toggles the bars animation and starts or stops the
 * poller. detach unregisters the receiver and stops polling, but the widget references stay set.
 */
package com.news.mvvm.podcast.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.audio.AudioBarsAnimationView
import com.news.audio.MediaControls
import com.news.audio.MediaPlayerService
import com.news.audio.MediaPlayerWrapper
import com.news.audio.StoryAudioTrack
import com.news.exo.ExoPlayerBroker
import com.news.extensions.loadImageFromUrl
import java.util.Locale

/**
 * Subclasses can override buildProgress to change the text of the position label.
 */
open class PlayerController : BroadcastReceiver() {

    interface PlayerVisibilityBroker {
        fun show()
        fun hide()
    }

    private var title: TextView? = null
    private var byline: TextView? = null
    private var disclaimer: TextView? = null
    private var position: TextView? = null
    private var duration: TextView? = null
    private var progress: SeekBar? = null
    private var playSpeed: TextView? = null
    private var audioAnimationView: AudioBarsAnimationView? = null

    private var image: ImageView? = null
    private var action: ImageView? = null
    /**
     * Guards detach, because unregisterReceiver throws for a receiver that is not registered, so a
     * second detach or a detach without attach is a no-op.
     */
    private var isRegistered: Boolean = false
    private var mediaPlayerService: MediaPlayerService? = null
    private var visibilityBroker: PlayerVisibilityBroker? = null
    private var updateProgress: UpdateProgress? = null
    /**
     * Assigned only in attach from the service, so analytics titles come from the track the
     * service held at that moment; the track read in onReceive does not update it.
     */
    private var storyAudioTrack: StoryAudioTrack? = null

    /**
     * The default ignores context and total and formats current milliseconds as mm:ss, so 75000
     * gives "01:15".
     */
    protected open fun buildProgress(context: Context, current: Int, total: Int): String {
        return duration2string(current)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val storyAudioTrack =
            MediaPlayerService.assign(intent, "track", StoryAudioTrack::class.java, null)

        if (storyAudioTrack == null) {
            Logger.w("Invalid content")
            return
        }

        val extras = intent.extras
        if (extras == null) {
            Logger.w("No extras.")
            return
        }

        // The status extra is an ordinal into State.values(), so it relies on sender and receiver
        // sharing the enum's declaration order; getInt yields 0 when the key is absent.
        val state = MediaPlayerWrapper.State.values()[extras.getInt("status")]
        Logger.i("Received status: %s", state.toString())

        // IDLE, ERROR and RELEASED leave the UI untouched.
        when (state) {
            MediaPlayerWrapper.State.INITIALIZED,
            MediaPlayerWrapper.State.PREPARING,
            MediaPlayerWrapper.State.PREPARED -> onInitialized(storyAudioTrack)

            MediaPlayerWrapper.State.STARTED -> onStart(storyAudioTrack)
            MediaPlayerWrapper.State.RESUMED -> onResume(storyAudioTrack)
            MediaPlayerWrapper.State.PAUSED -> onPause(storyAudioTrack)
            MediaPlayerWrapper.State.STOPPED -> onStop(storyAudioTrack)
            MediaPlayerWrapper.State.COMPLETE -> onComplete(storyAudioTrack)

            MediaPlayerWrapper.State.IDLE,
            MediaPlayerWrapper.State.ERROR,
            MediaPlayerWrapper.State.RELEASED -> Unit
        }
    }

    /**
     * updateUi is called without a service here, so preparing states refresh text, image and
     * poller but leave the play/pause icon as it is.
     */
    private fun onInitialized(storyAudioTrack: StoryAudioTrack) {
        updateUi(storyAudioTrack)
    }

    private fun onStart(storyAudioTrack: StoryAudioTrack) {
        Logger.i("Started: $storyAudioTrack")
        action?.setImageResource(R.drawable.pause_full)
        showPlaybackAnimation()
        // Only STARTED sends PLAY; a RESUMED broadcast sends nothing, since the resume click
        // already sent RESUME.
        send(Analytics.ActionValue.PLAY)
        updateProgress?.resume()
    }

    private fun onResume(storyAudioTrack: StoryAudioTrack) {
        Logger.i("Resumed: $storyAudioTrack")
        action?.setImageResource(R.drawable.pause_full)
        showPlaybackAnimation()
        // Refreshes the bar synchronously before the poller's first posted run.
        updateProgress?.update()
        updateProgress?.resume()
    }

    private fun onPause(storyAudioTrack: StoryAudioTrack) {
        Logger.i("Paused: $storyAudioTrack")
        hidePlaybackAnimation()
        action?.setImageResource(R.drawable.player_play_full)
        // The update runs before pause so the last position is drawn; a run that is already queued
        // still executes once more and then stops reposting.
        updateProgress?.update()
        updateProgress?.pause()
    }

    private fun onComplete(storyAudioTrack: StoryAudioTrack) {
        Logger.i("Complete: $storyAudioTrack")
        hidePlaybackAnimation()
        action?.setImageResource(R.drawable.player_play_full)
        updateProgress?.update()
        updateProgress?.pause()
        // Completion re-reads the player's current speed into the label.
        playSpeed?.text = "${mediaPlayerService?.player?.currentPlaybackSpeed}x"
    }

    private fun onStop(storyAudioTrack: StoryAudioTrack) {
        Logger.i("Stopped: $storyAudioTrack")
        hidePlaybackAnimation()
        // The poller is not paused here; while it runs, update takes its else branch for states
        // outside the four it lists, which clears the labels and the bar.
        visibilityBroker?.hide()
    }

    // Polls the player every 200 ms while not canceled to refresh the seek bar and duration.
    private inner class UpdateProgress(private val player: MediaPlayerWrapper) : Runnable {
        /**
         * Starts canceled so that the first resume posts the loop, and further resume calls while
         * running do not queue a second one.
         */
        private var isCanceled = true

        override fun run() {
            update()
            if (!isCanceled) {
                progress?.postDelayed(this, 200)
            }
        }

        fun update() {
            val state = player.state
            // Duration and position are read only in these four states.
            if (state == MediaPlayerWrapper.State.STARTED ||
                state == MediaPlayerWrapper.State.PAUSED ||
                state == MediaPlayerWrapper.State.COMPLETE ||
                state == MediaPlayerWrapper.State.RESUMED
            ) {
                val duration = player.duration
                val position = player.currentPosition
                // Only the bar is set here; the position label changes through the seek bar
                // listener, which fires on this programmatic change.
                progress?.progress = position.toInt()
                progress?.max = duration.toInt()
                // Qualified because the local duration shadows the TextView field inside this
                // branch.
                this@PlayerController.duration?.text = duration2string(duration.toInt())
            } else {
                // The locals are out of scope here, so duration and position refer to the TextView
                // fields.
                duration?.text = null
                position?.text = null
                progress?.progress = 0
                progress?.max = 0
            }
        }

        fun pause() {
            isCanceled = true
        }

        fun resume() {
            if (isCanceled) {
                isCanceled = false
                progress?.post(this)
            }
        }
    }

    /**
     * isFloatingPlayer selects the small image over the player artwork in updateUi.
     */
    fun attach(
        context: Context,
        player: View,
        service: MediaPlayerService,
        visibilityBroker: PlayerVisibilityBroker?,
        isFloatingPlayer: Boolean
    ) {
        // RECEIVER_NOT_EXPORTED makes the receiver take only broadcasts sent from within the app.
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter("news.audio.UpdateStatus"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        this.isRegistered = true

        this.visibilityBroker = visibilityBroker
        this.mediaPlayerService = service

        byline = player.findViewById<TextView?>(R.id.audioByline)
        title = player.findViewById(R.id.audioTitle)
        image = player.findViewById<ImageView?>(R.id.player_image)
        disclaimer = player.findViewById<TextView?>(R.id.disclaimer)
        audioAnimationView = player.findViewById(R.id.audioAnimation)

        // One SRC_ATOP filter tints the non-transparent pixels of the pause, close, forward and
        // rewind icons with the same color.
        val filter: ColorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                context,
                R.color.colorPlayerCompactControls
            ), PorterDuff.Mode.SRC_ATOP
        )

        action = player.findViewById<ImageView?>(R.id.player_pause)?.also {

            it.setOnClickListener {
                // The action follows the service's live state: playing states pause, paused or
                // complete resume, and taps in any other state are ignored. The icon itself
                // changes only when the resulting broadcast arrives.
                when (service.player.state) {
                    MediaPlayerWrapper.State.STARTED,
                    MediaPlayerWrapper.State.RESUMED -> pause(player.context)

                    MediaPlayerWrapper.State.PAUSED,
                    MediaPlayerWrapper.State.COMPLETE -> resume(player.context)

                    else -> Unit
                }
            }
        }

        action?.colorFilter = filter

        player.findViewById<ImageView?>(R.id.player_close)?.also {
            it.setOnClickListener { stop(context) }
            it.colorFilter = filter
        }

        player.findViewById<ImageView?>(R.id.forward)?.also {
            it.setOnClickListener { forward(context) }
            it.colorFilter = filter
        }

        player.findViewById<ImageView?>(R.id.rewind)?.also {
            it.setOnClickListener { rewind(context) }
            it.colorFilter = filter
        }

        playSpeed = player.findViewById(R.id.playSpeed)
        playSpeed?.setOnClickListener {
            // Speed changes only while playing, and the label is refreshed at once instead of
            // waiting for a broadcast.
            if (service.player?.isPlaying == true) {
                service.player?.increaseCurrentPlaybackSpeed()
                setPlaybackSpeedText()
            }
        }

        position = player.findViewById(R.id.position)
        duration = player.findViewById(R.id.duration)
        progress = player.findViewById(R.id.progress)
        progress?.also {

            // A bar that is not clickable has its padding removed, and onStopTrackingTouch below
            // sends no seek for it.
            if (!(it.isClickable)) {
                progress?.setPadding(0, 0, 0, 0)
            }

            progress?.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    // Fires for user drags and for UpdateProgress's programmatic updates alike.
                    // With max at the track length in milliseconds, position 75000 is shown as
                    // "01:15" by the default buildProgress.
                    override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean) {
                        this@PlayerController.position?.also {
                            it.text = buildProgress(context, position, seekBar.max)
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        // The seek is sent once, when the touch ends, rather than for every step
                        // of the drag.
                        if (seekBar.isClickable) seekPosition(context, seekBar.progress)
                    }
                }
            )

            // The poller exists only when a seek bar was found; otherwise every updateProgress
            // call is a safe-call no-op.
            updateProgress = UpdateProgress(service.player)
        }

        // When the service already holds a track, the UI is filled now instead of waiting for the
        // next broadcast. Passing the service lets updateUi set the play/pause icon.
        if (service.storyAudioTrack != null) {
            this.storyAudioTrack = service.storyAudioTrack
            updateUi(service.storyAudioTrack, service, isFloatingPlayer)
        }
    }

    fun detach(context: Context) {
        if (isRegistered) {
            context.unregisterReceiver(this)
            isRegistered = false
        }
        updateProgress?.pause()
        hidePlaybackAnimation()
        this.audioAnimationView = null
        this.mediaPlayerService = null
    }

    private fun stop(context: Context) {
        MediaControls.Remote.stop(context)
    }

    private fun pause(context: Context) {
        MediaControls.Remote.pause(context)
        send(Analytics.ActionValue.PAUSE)
    }

    private fun resume(context: Context) {
        MediaControls.Remote.resume(context)
        send(Analytics.ActionValue.RESUME)

        // On resume, the player of ExoPlayerBroker's active session, if there is one, is muted.
        ExoPlayerBroker.instance()?.activeSession?.player?.mute(true)
    }

    private fun rewind(context: Context) {
        MediaControls.Remote.rewind(context)
        send(Analytics.ActionValue.BACK_15_S)
    }

    private fun forward(context: Context) {
        MediaControls.Remote.forward(context)
        send(Analytics.ActionValue.FORWARD_15_S)
    }

    private fun seekPosition(context: Context, position: Int) {
        // The position is in the seek bar's units, which are the player's milliseconds because
        // update sets max to the duration.
        MediaControls.Remote.seekPosition(context, position)
    }

    /**
     * Shows the player through the broker and fills the text views; the play/pause icon is set
     * only when a service is passed, and the poller is resumed at the end.
     */
    private fun updateUi(storyAudioTrack: StoryAudioTrack, mediaPlayerService: MediaPlayerService? = null, isFloatingPlayer: Boolean = false) {
        visibilityBroker?.show()

        byline?.text = storyAudioTrack.byline

        image?.loadImageFromUrl(
            if (isFloatingPlayer) storyAudioTrack.smallImageUrl else storyAudioTrack.playerArtworkUrl,
            false,
            true
        )

        title?.text = storyAudioTrack.title

        disclaimer?.also {
            it.text = storyAudioTrack.disclaimerText
            // ORs the underline flag into the existing flags, so repeated calls leave them
            // unchanged.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        setPlaybackSpeedText()

        mediaPlayerService?.also {
            action?.setImageResource(
                if (it.player.isPlaying) R.drawable.pause_full else R.drawable.player_play_full
            )
        }

        updateProgress?.resume()
    }

    private fun setPlaybackSpeedText() {
        // Reads the speed through mediaPlayerService, which detach sets to null.
        playSpeed?.text = "${mediaPlayerService?.player?.currentPlaybackSpeed}x"
    }

    private fun send(actionValue: Analytics.ActionValue) {
        Analytics.sendStoryAudioEvent(
            Analytics.EventName.STORY_AUDIO_PLAY,
            Analytics.ActionType.STORY_AUDIO_INTERACTION,
            actionValue,
            storyAudioTrack?.title ?: ""
        )
    }

    private fun hidePlaybackAnimation() {
        audioAnimationView?.visibility = View.GONE
    }

    private fun showPlaybackAnimation() {
        audioAnimationView?.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Integer division truncates and minutes are not capped at 59: 125999 ms gives 125 s,
         * which is "02:05", and 3725000 ms gives "62:05".
         */
        private fun duration2string(duration: Int): String {
            val secondsDuration = duration / 1000
            val minutes = secondsDuration / 60
            val seconds = secondsDuration - (minutes * 60)

            return String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
