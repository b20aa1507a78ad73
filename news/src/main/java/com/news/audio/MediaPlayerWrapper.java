/*
 * Streams one story's audio through a single Android MediaPlayer and reports each change of
 * playback state. create builds a player for the track's URL, optionally with a User-Agent header,
 * and prepares it asynchronously; onPrepared then starts playback. Every transition goes through
 * setState, which records the State and passes it, with the current track, to the optional
 * listener. Audio-focus callbacks pause, duck or restart playback, using wasPlaying to remember
 * whether a restart is due. The chosen playback speed is kept in a field, reapplied on each start
 * and resume, and reset to 1.0 on stop, destroy and completion.
 */
package com.news.audio;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavan.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps Android MediaPlayer object.
 */
public final class MediaPlayerWrapper
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Header name under which create puts the user agent in the map passed to setDataSource.
     */
    private static final String USER_AGENT = "User-Agent";

    @Nullable
    private final OnStateChangedListener listener;

    @NonNull
    private final Context context;

    @Nullable
    private MediaPlayer mediaPlayer;

    /**
     * Last value given to setState, starting at IDLE; isPaused and resume read it instead of
     * querying the player.
     */
    @NonNull
    private State state = State.IDLE;

    /**
     * Milliseconds to continue from, captured by pause and by onSeekComplete while not playing;
     * resume seeks here and onCompletion resets it to 0.
     */
    private int resumePosition = 0;

    @Nullable
    private String userAgent;

    @Nullable
    private StoryAudioTrack storyAudioTrack;

    /**
     * Cycles 1.0, 1.25, 1.5, 1.75, 2.0 and back to 1.0 through increaseCurrentPlaybackSpeed.
     */
    private float currentPlaybackSpeed = 1.0f;

    /**
     * Set when focus is lost and cleared when focus returns, so a gain restarts playback only if
     * it was playing at the loss.
     */
    private boolean wasPlaying;

    /**
     * Kept from requestAudioFocus so removeAudioFocus can abandon focus with the same manager;
     * null until focus is first requested.
     */
    @Nullable
    private AudioManager audioManager;

    @SuppressWarnings("WeakerAccess")
    public enum State {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        RESUMED,
        STOPPED,
        PAUSED,
        COMPLETE,
        ERROR,
        RELEASED,
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnStateChangedListener {
        void onStateChanged(@Nullable StoryAudioTrack storyAudioTrack, @NonNull State newState);
    }

    MediaPlayerWrapper(@NonNull Context context, @Nullable OnStateChangedListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void setUserAgent(@Nullable String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * A null track or an empty URL moves straight to ERROR, with the track field and the player
     * left as they were.
     */
    public void create(@Nullable StoryAudioTrack storyAudioTrack) {
        if (storyAudioTrack == null) {
            Logger.e("storyAudioTrack is null");
            setState(State.ERROR);
            return;
        }
        // IDLE is reported before the track field is assigned, so the listener receives the
        // previous track, or null, with it.
        setState(State.IDLE);
        final String url = storyAudioTrack.getAudioUrl();
        if (url.isEmpty()) {
            setState(State.ERROR);
            Logger.w("Invalid url.");
            return;
        }
        Logger.i("url: %s", url);
        this.storyAudioTrack = storyAudioTrack;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // Stays null when no user agent is set, so setDataSource sends no extra headers.
            Map<String, String> headers = null;
            if (userAgent != null && !userAgent.isEmpty()) {
                headers = new HashMap<>();
                headers.put(USER_AGENT, userAgent);
                Logger.d("User agent is set to %s", userAgent);
            }
            mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            setState(State.INITIALIZED);
            // prepareAsync returns at once; onPrepared later reports PREPARED and starts playback,
            // and failures during preparation arrive in onError.
            mediaPlayer.prepareAsync();
            setState(State.PREPARING);
            Logger.i("Created.");
        } catch (@NonNull IOException exception) {
            Logger.e(exception);
            setState(State.ERROR);
        }
    }

    /**
     * Destroys internal Android's media player.
     */
    void destroy() {
        Logger.i("Destroying player..");
        if (mediaPlayer == null) {
            Logger.i("Already destroyed.");
            return;
        }
        if (mediaPlayer.isPlaying()) {
            Logger.i("Need to stop player.");
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Resetting the speed makes the next created player begin at normal speed.
        currentPlaybackSpeed = 1.0f;
        mediaPlayer = null;
        setState(State.RELEASED);
        Logger.i("Player released.");
    }

    /**
     * Starts audio playback.
     */
    private void start() {
        Logger.i("Starting..");
        if (mediaPlayer == null) {
            Logger.w("Player is invalid.");
            return;
        }
        if (mediaPlayer.isPlaying()) {
            Logger.w("Player is already playing.");
            return;
        }
        mediaPlayer.start();
        setState(State.STARTED);
        // Reapplies the stored speed so a speed chosen before a restart still holds.
        establishPlaybackSpeed();
        Logger.i("Started.");
    }

    /**
     * Stops audio play back. A stop can be called whenever the playback is
     * started or paused.
     */
    void stop() {
        Logger.i("Stopping..");
        if (mediaPlayer == null) {
            Logger.w("Player is invalid.");
            return;
        }
        // Only a warning: stop is still issued, so a paused player is stopped too.
        if (!mediaPlayer.isPlaying()) {
            Logger.w("Player is already stopped.");
        }
        mediaPlayer.stop();
        currentPlaybackSpeed = 1.0f;
        setState(State.STOPPED);
        Logger.i("Stopped.");
    }

    /**
     * Pauses audio play back.
     */
    void pause() {
        Logger.i("Pausing..");
        if (mediaPlayer == null) {
            Logger.w("Player is invalid.");
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            Logger.w("Player is not playing.");
            return;
        }
        mediaPlayer.pause();
        setState(State.PAUSED);
        // The position is read after pausing so resume can seek back to exactly this point.
        resumePosition = mediaPlayer.getCurrentPosition();
        Logger.i("Paused at %dms", resumePosition);
    }

    /**
     * Resumes playback from a paused state.
     */
    void resume() {
        Logger.i("Resuming..");
        if (mediaPlayer == null) {
            Logger.w("Player is invalid.");
            return;
        }
        if (mediaPlayer.isPlaying()) {
            Logger.w("Player is already playing.");
            return;
        }
        if (state == State.STOPPED) {
            // A stopped player must be prepared again; onPrepared then starts playback.
            mediaPlayer.prepareAsync();
            setState(State.PREPARING);
            return;
        }
        // The seek and the speed are both applied before start, so playback continues at the saved
        // position and rate.
        mediaPlayer.seekTo(resumePosition);
        establishPlaybackSpeed();
        mediaPlayer.start();
        setState(State.RESUMED);
        Logger.i("Resumed at %dms", resumePosition);
    }

    /**
     * Returns the native player to its idle state but leaves the recorded state unchanged and does
     * not notify the listener.
     */
    public void reset() {
        Logger.i("Resetting..");
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        Logger.i("Reset.");
    }

    @SuppressWarnings("WeakerAccess")
    public float getCurrentPlaybackSpeed() {
        return currentPlaybackSpeed;
    }

    private void establishPlaybackSpeed() {
        // Assumes mediaPlayer is non-null; start and resume check this before calling.
        final PlaybackParams playbackParams = new PlaybackParams().setSpeed(currentPlaybackSpeed);
        mediaPlayer.setPlaybackParams(playbackParams);
    }

    /**
     * Example: at 1.75 the speed becomes 2.0, which is not above 2 and stays; the next call gives
     * 2.25, which wraps to 1.0. The current params are fetched first and only their speed is
     * changed. Requires a created player.
     */
    public void increaseCurrentPlaybackSpeed() {
        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
        this.currentPlaybackSpeed += 0.25f;
        if (currentPlaybackSpeed > 2) {
            this.currentPlaybackSpeed = 1.0f;
        }
        // While paused the new speed is only stored; resume() applies it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(playbackParams.setSpeed(currentPlaybackSpeed));
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Depends on the recorded state, not the player, so after pause followed by stop this returns
     * false.
     */
    public boolean isPaused() {
        return mediaPlayer != null && (state == State.PAUSED);
    }

    /**
     * This and the getters and setters below call the player directly and assume create has built
     * one.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    private void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /**
     * Registers this wrapper for later focus changes and returns true only when focus is granted.
     */
    boolean requestAudioFocus(@NonNull Service service) {
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    void removeAudioFocus() {
        if (audioManager == null) {
            return;
        }
        // A refused abandon is only logged; audioManager is kept.
        if (audioManager.abandonAudioFocus(this) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.w("Can't remove audio focus.");
        }
    }

    /**
     * The listener is called synchronously and receives whatever track the field holds at that
     * moment.
     */
    private void setState(@NonNull State state) {
        this.state = state;
        Logger.d("New state: %s", state);
        if (listener != null) {
            listener.onStateChanged(storyAudioTrack, state);
        }
    }

    @NonNull
    public State getState() {
        return state;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Codes not listed are not logged but still lead to ERROR.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.e("MEDIA ERROR SERVER DIED: " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.e("MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK: " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.e("MEDIA ERROR UNKNOWN: " + extra);
                break;
        }
        setState(State.ERROR);
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, which reports COMPLETE after ERROR.
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Invoked when the audio focus of the system is updated.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (wasPlaying) {
                    // If the player was destroyed while focus was away, create rebuilds it for the
                    // remembered track and onPrepared starts it.
                    if (mediaPlayer == null && storyAudioTrack != null) {
                        create(storyAudioTrack);
                    } else if (!isPlaying()) {
                        start();
                    }
                    wasPlaying = false;
                }
                // Restores full volume after a duck, whether or not playback restarted.
                if (mediaPlayer != null) {
                    setVolume(1.0f, 1.0f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus, pause playback. We don't release the media player because playback
                // is likely to resume
                wasPlaying = isPlaying();
                // pause does nothing when not playing, so a second loss leaves the saved position
                // untouched.
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (isPlaying()) {
                    // Ducked level used while another app briefly holds focus; the next gain
                    // restores 1.0.
                    setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.i("Done.");
        // A seek made while paused moves resumePosition, so resume continues from the new point
        // rather than the paused one; re-emitting the same state lets the listener refresh.
        if (!mp.isPlaying()) {
            resumePosition = mp.getCurrentPosition();
            setState(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached both after create and after resume from STOPPED; either way playback starts
        // immediately.
        setState(State.PREPARED);
        Logger.i("Player prepared.");
        start();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // No info events are handled.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.d("%d%%", percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Position and speed are reset so a replay starts at the beginning at normal speed; the
        // seek to 0 then triggers onSeekComplete, which re-emits COMPLETE because the player is
        // not playing.
        resumePosition = 0;
        currentPlaybackSpeed = 1.0f;
        Logger.i("Playback completed.");
        setState(State.COMPLETE);
        mediaPlayer.seekTo(resumePosition);
    }
}
