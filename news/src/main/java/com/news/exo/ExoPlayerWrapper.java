package com.news.exo;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import com.lorsavan.utils.Logger;
import com.news.audio.MediaControls;

/**
 * Holds an ExoPlayer together with the ExoPlayerState it reads on prepare and writes on stop and
 * mute. setState must be called before prepare, stop or mute.
 */
public final class ExoPlayerWrapper {
    private final Context context;
    private final ExoPlayer player;
    private ExoPlayerState state;

    ExoPlayerWrapper(Context context, ExoPlayer player) {
        this.context = context;
        this.player = player;
    }

    /**
     * Returns the actual ExoPlayer instance associated with this ExoPlayerWrapper.
     *
     * @return the ExoPlayer instance associated with this ExoPlayerWrapper
     */
    @MainThread
    @NonNull
    @SuppressWarnings("unused")
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * The state of the player embedded in this wrapper.
     *
     * @return a ExoPlayerState instance
     * @see ExoPlayerState
     */
    public ExoPlayerState getState() {
        return state;
    }

    /**
     * Returns the actual position of the player embedded in this ExoPlayerWrapper.
     */
    public long getPosition() {
        return this.player.getContentPosition();
    }

    /**
     * Returns the duration of the content associated with this ExoPlayer instance.
     *
     * @return the duration of the content
     */
    public long getContentDuration() {
        return this.player.getContentDuration();
    }

    /**
     * Sets the state of the player embedded in this wrapper.
     *
     * @param state the ExoPlayerState instance to associate with this wrapper
     */
    ExoPlayerWrapper setState(@NonNull ExoPlayerState state) {
        this.state = state;
        return this;
    }

    void setPosition(long position) {
        this.player.seekTo(position);
    }

    /**
     * Assign this ExoPlayerSession to a given PlayerView.
     *
     * @param view the PlayerView with which this ExoPlayerSession instance must be associated
     */
    void attach(@NonNull PlayerView view) {
        view.setPlayer(this.player);
    }

    /**
     * Prepare a given MediaSource to be played.
     */
    void prepare(@NonNull MediaSource mediaSource) {
        this.player.setMediaSource(mediaSource);
        // Exact seeking lets the later seek to the saved position land on that time rather than on
        // the nearest sync point.
        this.player.setSeekParameters(SeekParameters.EXACT);
        this.player.prepare();
        this.player.setPlayWhenReady(state.getPlayWhenReady());

        // Muted wins over any stored volume. A negative stored volume means none is set, and the
        // player keeps its current volume.
        if (state.isMuted()) {
            Logger.i("State has isMuted flag on.");
            this.player.setVolume(0);
        } else {
            float volume = state.getVolume();

            if (volume >= 0) {
                Logger.i("State has volume = %f", volume);
                this.player.setVolume(volume);
            }
        }
    }

    /**
     * Stops the player embedded in this ExoPlayerWrapper and updates the
     * local state.
     */
    void stop() {
        // An ended video resets to the start with autoplay on. Otherwise the current position and
        // play-when-ready are kept for the next start.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            Logger.i("Video was ended: reset the state.");

            state.setPlayWhenReady(true);
            state.setPosition(0);
        } else {
            Logger.i("Video was not ended: persist the state.");

            state.setPlayWhenReady(player.getPlayWhenReady());
            state.setPosition(player.getContentPosition());
        }

        this.player.stop();
        // With the items cleared, the player needs a new prepare before it can play again.
        this.player.clearMediaItems();
    }

    /**
     * Returns {@code true} if the player associated with this ExoPlayerWrapper is actually
     * playing.
     *
     * @return {@code true} if the player is playing
     */
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    /**
     * Mutes or unmutes the player embedded in this ExoPlayerWrapper.
     */
    public void mute(boolean mute) {
        if (mute) {
            if (state.isMuted()) {
                Logger.w("Player is already muted.");
                return;
            }

            // The volume before muting is saved so unmuting can restore it.
            state.setVolume(player.getVolume());
            state.setMuted(true);
            this.player.setVolume(0);
        } else {
            if (!state.isMuted()) {
                Logger.w("Player is already unmuted.");
                return;
            }

            float volume = state.getVolume();

            // With a negative saved volume, unmuting does nothing and the state stays muted. After
            // a restore the stored volume becomes 1: muting at 0.6 and unmuting plays at 0.6 but
            // leaves 1 in the state.
            if (volume >= 0) {
                this.player.setVolume(volume);
                state.setVolume(1);
                state.setMuted(false);
                // An unmuted video pauses the audio controlled through MediaControls, as start
                // does.
                MediaControls.Remote.pause(context);
            }
        }
    }

    /**
     * Plays the player embedded in this ExoPlayerWrapper instance.
     */
    public void play() {
        this.player.play();
    }

    /**
     * Pauses the player embedded in this ExoPlayerWrapper.
     */
    public void pause() {
        this.player.pause();
    }

    /**
     * Returns {@code true} if the player embedded in this ExoPlayerWrapper is muted.
     *
     * @return {@code true} if the player is muted
     */
    public boolean isMuted() {
        return this.state.isMuted();
    }
}
