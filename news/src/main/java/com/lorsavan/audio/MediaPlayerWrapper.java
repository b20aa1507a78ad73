/*
 * Wraps one Android MediaPlayer per track and streams the track's URL, keeping its own State and
 * reporting each change, with the current track, to a listener. create builds a new player,
 * registers this object for all of the player's callbacks, sets the data source with an optional
 * User-Agent header and prepares it asynchronously; onPrepared then starts playback. pause,
 * resume, stop and seekTo drive the player afterwards, and resumePosition carries the position
 * from pause or a paused seek into resume. Audio focus is requested through a Service, and focus
 * changes pause, restart or lower the volume. destroy releases the player and clears it.
 */
package com.lorsavan.audio;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lorsavan.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains execution logic for {@link MediaPlayer}.
 */
@SuppressWarnings("UnusedDeclaration")
public final class MediaPlayerWrapper implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Set only through setState; starts as IDLE and is not changed by reset().
     */
    public enum State {

        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PAUSED, COMPLETE, ERROR, RELEASED
    }

    /**
     * Called on every setState, even when the state is the same as before, as onSeekComplete does.
     */
    public interface OnStateChangedListener {
        void onStateChanged(Track track, State state);
    }

    /**
     * Header name used in the data-source headers map when userAgent is set.
     */
    private static final String USER_AGENT = "User-Agent";

    /**
     * Filled in by requestAudioFocus; while null, removeAudioFocus does nothing.
     */
    private AudioManager audioManager;

    private final OnStateChangedListener listener;

    private String userAgent;

    /**
     * Null before create and after destroy; pause, resume, stop and start return early when it is
     * null.
     */
    private MediaPlayer mediaPlayer;
    private State state = State.IDLE;

    private final Context context;
    private Track track;

    /**
     * Milliseconds; written by pause and by onSeekComplete while not playing, zeroed on
     * completion, read by resume.
     */
    private int resumePosition = 0;

    MediaPlayerWrapper(Context context, OnStateChangedListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * create calls this with IDLE before it stores the new track, so that first notification
     * carries the previous track or null.
     */
    private void setState(State state) {
        this.state = state;

        Logger.d("New state: %s", this.state = state);

        if (listener != null) {
            listener.onStateChanged(track, this.state);
        }
    }

    /**
     * Needs a live player; used with 0.1 for ducking and 1 to restore full volume.
     */
    private void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Reached from onPrepared and from focus gain; does nothing when there is no player or it is
     * already playing.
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

        Logger.i("Started.");
    }

    /**
     * A null or empty URL reports IDLE then ERROR and returns without storing the track or
     * building a player.
     */
    public void create(Track track) {
        setState(State.IDLE);

        String url = track.getUrl();

        if (url == null || url.isEmpty()) {
            setState(State.ERROR);

            Logger.w("Invalid url.");
            return;
        }

        Logger.i("url: %s", url);

        // Stored only after the URL check, so later notifications report this track.
        this.track = track;

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);

        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setOnBufferingUpdateListener(this);

        mediaPlayer.setOnSeekCompleteListener(this);

        mediaPlayer.setOnInfoListener(this);

        mediaPlayer.reset();

        // Same stream as the one requestAudioFocus asks focus for.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // Stays null when no user agent is set, so no headers are sent.
            Map<String, String> headers = null;

            if (userAgent != null && !userAgent.isEmpty()) {
                headers = new HashMap<>();

                headers.put(USER_AGENT, userAgent);

                Logger.d("User agent is set to %s", userAgent);
            }

            mediaPlayer.setDataSource(context, Uri.parse(url), headers);

            setState(State.INITIALIZED);

            // Returns at once; onPrepared later reports PREPARED and starts playback.
            mediaPlayer.prepareAsync();

            setState(State.PREPARING);

            Logger.i("Created.");
        } catch (IOException e) {
            Logger.e(e);

            setState(State.ERROR);
        }
    }

    /**
     * Stops a playing player before releasing it; a second call only logs.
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
        mediaPlayer = null;

        setState(State.RELEASED);

        Logger.i("Player released.");
    }

    /**
     * Needs a player created by create and not yet destroyed.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public State getState() {
        return state;
    }

    /**
     * Also false after destroy, even though the state then reads RELEASED.
     */
    public boolean isPaused() {
        return mediaPlayer != null && state == State.PAUSED;
    }

    /**
     * Asks the player itself rather than the stored state.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // On GAIN a destroyed player is rebuilt for the same track. Otherwise it starts unless
        // still PREPARING, where onPrepared will start it, or STOPPED, which needs preparing
        // again. Volume is restored in both cases.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer == null) {
                    create(track);
                } else {

                    if (!isPlaying() && state != State.PREPARING && state != State.STOPPED) {
                        start();
                    }
                }
                // restore full volume
                setVolume(1, 1);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause();
                // ставим воспроизведение на паузу
                break;

            // Only ducks while playing; 0.1 is a tenth of full volume on each channel.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    setVolume(0.1f, 0.1f);
                }
                // сrезко падает громкость (почти до нуля)
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.d("%d%%", percent);
    }

    /**
     * Reports COMPLETE, then stop() reports STOPPED, so a later resume prepares again and starts
     * from zero.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        resumePosition = 0;

        Logger.i("Playback completed.");

        setState(State.COMPLETE);

        stop();
    }

    /**
     * Codes other than the three logged fall through to the ERROR state. Returning false marks the
     * error as unhandled, so MediaPlayer then calls onCompletion, which moves the state on to
     * COMPLETE and STOPPED.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.e("MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK: " + extra);
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.e("MEDIA ERROR SERVER DIED: " + extra);
                break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.e("MEDIA ERROR UNKNOWN: " + extra);
                break;
        }

        setState(State.ERROR);

        return false;
    }

    /**
     * False leaves info events unhandled; nothing is done with them.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(State.PREPARED);

        Logger.i("Player prepared.");

        // Each preparation ends in playback, including the one resume starts from STOPPED.
        start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.i("Done.");

        // Only a paused or stopped seek updates resumePosition. setState(state) re-sends the
        // unchanged state so the listener can refresh the position.
        if (!mp.isPlaying()) {
            resumePosition = mp.getCurrentPosition();

            setState(state);
        }
    }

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

        // Read after pausing, so resume will seek back to this point.
        resumePosition = mediaPlayer.getCurrentPosition();

        Logger.i("Paused at %dms", resumePosition);
    }

    /**
     * Only abandons focus once requestAudioFocus has found an AudioManager.
     */
    void removeAudioFocus() {
        if (audioManager != null
                && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Logger.w("Can't remove audio focus.");
        }
    }

    /**
     * Returns true only when focus is granted; false when the audio service is unavailable or the
     * request is refused.
     */
    boolean requestAudioFocus(Service service) {
        audioManager = (AudioManager) service.getSystemService(
                Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Resets the player but keeps the object and the stored state unchanged.
     */
    public void reset() {
        Logger.i("Resetting..");

        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        Logger.i("Reset.");
    }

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

        // A stopped player is prepared again, and onPrepared starts it from the beginning.
        if (state == State.STOPPED) {
            mediaPlayer.prepareAsync();

            setState(State.PREPARING);
            return;
        }

        // Example: paused at 42000 ms gives seekTo(42000) and then start.
        mediaPlayer.seekTo(resumePosition);
        mediaPlayer.start();

        setState(State.STARTED);

        Logger.i("Resumed at %dms", resumePosition);
    }

    /**
     * The position does not update resumePosition. That field changes only in onSeekComplete when
     * the player is not playing.
     */
    void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    /**
     * Takes effect on the next create, when the headers are built.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    void stop() {
        Logger.i("Stopping..");

        if (mediaPlayer == null) {
            Logger.w("Player is invalid.");
            return;
        }

        // A player that is not playing is still stopped and reported STOPPED; this branch only
        // logs.
        if (!mediaPlayer.isPlaying()) {
            Logger.w("Player is already stopped.");
        }

        mediaPlayer.stop();

        setState(State.STOPPED);

        Logger.i("Stopped.");
    }
}
