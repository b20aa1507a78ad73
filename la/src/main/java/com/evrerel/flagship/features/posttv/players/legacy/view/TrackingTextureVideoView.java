/*
 * A TextureView that plays one video through an Android MediaPlayer and tracks a small integer
 * state (IDLE, PREPARING, PREPARED, CREATED, ERROR) to decide what each request may do. openVideo
 * builds a player and prepares it asynchronously. onPrepared fits the picture into the view with a
 * transform matrix and applies any pending seek, and onCompletion notifies the IMA ad callbacks.
 * Stopping goes through stopAsync, which either defers the stop until preparation ends or hands
 * the player to a background thread. That thread stops and releases the player, then posts back to
 * open any uri queued meanwhile. A surface must be set before any video can open.
 */
package com.evrerel.flagship.features.posttv.players.legacy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.evrerel.flagship.features.posttv.players.legacy.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrackingTextureVideoView extends TextureView
        implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private Surface surface;
    private CompleteCallback completeCallback;

    private float videoAspectRatio;

    /**
     * Holds the view weakly so a release thread still running after the view is discarded does not
     * keep it alive; each step re-reads the reference because it can be cleared between reads.
     */
    static final class MediaPlayerReleaseRunnable implements Runnable {
        WeakReference<TrackingTextureVideoView> videoViewRef;

        public MediaPlayerReleaseRunnable(TrackingTextureVideoView view) {
            videoViewRef = new WeakReference<>(view);
        }

        @Override
        public final void run() {
            if (videoViewRef.get() == null) {
                return;
            }

            final MediaPlayer mp = videoViewRef.get().getmMediaPlayer();
            if (mp != null) {
                Logger.d("stopAsync stop and release " + videoViewRef.get().getState());
                try {
                    // stop throws IllegalStateException when the player is in a state that cannot
                    // be stopped; the exception is caught so release still runs.
                    mp.stop();
                } catch (IllegalStateException e) {
                    Logger.e(e, "stopAsync");
                }
                mp.release();
            }

            if (videoViewRef.get() == null) {
                return;
            }
            // Clearing the player and returning to IDLE lets the queued openVideo below pass its
            // IDLE check and build a new player.
            videoViewRef.get().setmMediaPlayer(null);
            videoViewRef.get().setState(STATE_IDLE);

            // The reopen is posted to the view's UI thread because this runnable runs on the
            // background release thread.
            videoViewRef.get().post(new Runnable() {
                @Override
                public void run() {
                    TrackingTextureVideoView view = videoViewRef.get();
                    if (view == null) {
                        return;
                    }

                    Logger.d("onStop " + view.state);
                    // Open the video that was requested while the previous player was being
                    // released, unless the view has been detached in the meantime.
                    if (!view.onDetachedFromWindow && view.uriToLoad != null) {
                        view.openVideo(view.uriToLoad);
                        view.uriToLoad = null;
                    }
                }
            });
        }
    }

    /**
     * Set while detached; the release runnable checks it so a queued uri is not opened into a view
     * that is off screen.
     */
    private boolean onDetachedFromWindow;
    /**
     * Holds the uri requested while the old player was releasing or preparing; it is opened and
     * cleared after the release finishes.
     */
    private Uri uriToLoad = null;

    private static final int STATE_ERROR = -1;

    private static final int STATE_IDLE = 0;

    /**
     * CREATED is set by stopAsync when a player is handed to the release thread, so it marks a
     * release in progress.
     */
    private static final int STATE_CREATED = 6;
    private static final int STATE_PREPARING = 3;
    private static final int STATE_PREPARED = 4;

    public void setState(int state) {
        this.state = state;
    }

    MediaPlayer mMediaPlayer;
    /**
     * Applied in onPrepared when it fits within the duration, then reset to zero.
     */
    private int seekWhenPrepared; // recording the seek position while preparing
    public int state = STATE_IDLE;

    public void setCompleteCallback(CompleteCallback completeCallback) {
        Logger.d("setCompleteCallback CompleteCallback %d", state);

        this.completeCallback = completeCallback;
    }

    public void setSurface(Surface surface) {
        Logger.d("setSurface %d", state);

        this.surface = surface;
    }

    /**
     * Set when a stop arrives during PREPARING; stopAsync does not release the player then, and
     * onPrepared consumes the flag and stops instead of playing.
     */
    private boolean shouldStopOnPrepare = false;
    private boolean shouldPlayOnPrepare = false;

    public TrackingTextureVideoView(Context context) {
        super(context);

        this.seekWhenPrepared = 0;
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.seekWhenPrepared = 0;
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.seekWhenPrepared = 0;
    }

    /**
     * Of the defined states only PREPARED passes; during CREATED the player reference still exists
     * but is being released, so it must not be queried.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null
                && state != STATE_ERROR
                && state != TrackingTextureVideoView.STATE_CREATED
                && state != STATE_IDLE
                && state != STATE_PREPARING);
    }

    public interface CompleteCallback {
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    public void setVideoPath(String path) {
        Logger.d("setVideoPath %s %d", path, state);

        openVideo(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        Logger.d("setVideoURI %d", state);

        openVideo(uri);
    }

    private void openVideo(Uri uri) {
        Logger.d("openVideo %d", state);

        // Without a surface nothing opens, and the uri is not queued either.
        if (surface == null || uri == null) {
            return;
        }
        // If a player exists, stopAsync moves the state to CREATED and releases it on another
        // thread. The uri is stored and opened once the release finishes. In any state other than
        // CREATED, PREPARING or IDLE, the request returns without opening.
        stopAsync();
        // Example: a request during PREPARING sets the stop flag and stores the uri; onPrepared
        // then stops, and the release thread opens the stored uri.
        if (state == STATE_CREATED || state == STATE_PREPARING) {
            this.uriToLoad = uri;
            return;
        }
        if (state != STATE_IDLE) {
            return;
        }

        try {
            AudioManager am = (AudioManager) getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; onPrepared or onError is called later.
            mMediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (IOException e) {
            Logger.e(e, "openVideo");
            state = STATE_ERROR;
            // Both handlers go through onError, which releases the player created above.
            onError(mMediaPlayer, 0, 0);
        } catch (Exception e) {
            Logger.e(e, "openVideo");
            state = STATE_ERROR;
            onError(mMediaPlayer, 0, 0);
        }
    }

    private void stopAsync() {
        Logger.d("stopAsync " + state);
        // While preparing, only the flag is set and the player stays referenced until onPrepared.
        if (state == STATE_PREPARING) {
            shouldStopOnPrepare = true;
            return;
        }
        // With no player there is nothing to release, so the state drops to IDLE and openVideo can
        // build a player straight away.
        if (mMediaPlayer == null) {
            state = STATE_IDLE;
            return;
        }
        // A release is already running; starting a second thread would release the same player
        // twice.
        if (state == STATE_CREATED) {
            return;
        }
        // CREATED is set before the thread starts, so openVideo calls that arrive during the
        // release queue their uri instead of building a player.
        state = STATE_CREATED;

        new Thread(
                new MediaPlayerReleaseRunnable(TrackingTextureVideoView.this))
                .start();
    }

    private void stopPlayback() {
        Logger.d("stopPlayback %d", state);
        stopAsync();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("onCompletion %d", state);

        for (int i = 0, count = adCallbacks.size(); i < count; i++) {
            adCallbacks.get(i).onEnded();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.d("onPrepared %d", state);

        // The state becomes PREPARED before the stop check so that stopAsync takes its release
        // path instead of setting the flag again.
        state = STATE_PREPARED;

        if (shouldStopOnPrepare) {
            shouldStopOnPrepare = false;
            stopPlayback();
            return;
        }

        if (mp != null) {
            Logger.i("handleAspectRatio MediaPlayer dimensions %d %d", mp.getVideoWidth(),
                    mp.getVideoHeight());
            // Float casts avoid integer division; for example, 1920x1080 gives about 1.778.
            videoAspectRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
            Logger.i("handleAspectRatio video aspect Ratio %f", videoAspectRatio);
        }

        Logger.i("handleAspectRatio videoView dimensions %d %d", getWidth(), getHeight());
        Logger.i("handleAspectRatio videoView aspect Ratio %f",
                (float) getWidth() / (float) getHeight());
        Logger.i("handleAspectRatio change matrix ");

        int videoViewWidth = this.getWidth();
        int videoViewHeight = this.getHeight();
        int videoHeight;
        int videoWidth;

        // Example: a 1080x1920 view with ratio 1.778 gives 1080/1.778 = 607, which is below 1920,
        // so the video is 1080x607 and dy = (1920-607)/2 = 656.
        if (videoViewHeight > (int) ((float) videoViewWidth / videoAspectRatio)) {
            videoHeight = (int) ((float) videoViewWidth / videoAspectRatio);
            videoWidth = videoViewWidth;
        } else {
            videoWidth = (int) ((float) videoViewHeight * videoAspectRatio);
            videoHeight = videoViewHeight;
        }

        int dx = (videoViewWidth - videoWidth) / 2;
        int dy = (videoViewHeight - videoHeight) / 2;

        Matrix matrix = new Matrix();
        this.getTransform(matrix);

        // setScale replaces whatever getTransform loaded; scaling about the origin followed by the
        // translation centres the picture.
        matrix.setScale((float) videoWidth / (float) videoViewWidth,
                (float) videoHeight / (float) videoViewHeight);
        matrix.postTranslate(dx, dy);
        this.setTransform(matrix);

        // getDuration returns -1 outside PREPARED; here the state is PREPARED, so the player is
        // queried.
        int duration = getDuration();
        if (duration > 0 && seekWhenPrepared <= duration) {
            mp.seekTo(seekWhenPrepared);
        }
        seekWhenPrepared = 0;

        for (int i = 0, count = videoPlayerCallbacks.size(); i < count; i++) {
            videoPlayerCallbacks.get(i);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e("onError %d", state);

        // No onPrepared follows an error while preparing, so the player is released here.
        if (state == STATE_PREPARING) {
            shouldStopOnPrepare = false;
            // ERROR is set before stopPlayback so that stopAsync releases the player rather than
            // only setting the deferred-stop flag.
            state = STATE_ERROR;
        }
        stopPlayback();

        for (int i = 0, count = videoPlayerCallbacks.size(); i < count; i++) {
            videoPlayerCallbacks.get(i);
        }

        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not invoked for it.
        return true;
    }

    public final List<Object> videoPlayerCallbacks = new ArrayList<Object>(1);
    final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(
            1);

    void setVolume(int volume) {
        Logger.d("setVolume %d", state);

        if (mMediaPlayer == null) {
            return;
        }
        // Maps 0-100 to a gain of 1 - ln(100 - volume)/ln(100): volume 50 gives about 0.15, 0
        // gives 0, and 100 or more gives 1.
        int val = 100 - volume;
        double log1;
        if (val > 0) {
            log1 = Math.log(val);
        } else {
            log1 = 0;
        }

        float logf = (float) (1 - (log1 / Math.log(100)));
        mMediaPlayer.setVolume(logf, logf);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before stopping so the release runnable does not reopen a queued uri.
        onDetachedFromWindow = true;
        stopPlayback();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        onDetachedFromWindow = false;
        super.onAttachedToWindow();
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }

        // -1 marks an unknown duration; onPrepared skips the seek when the duration is not
        // positive.
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        // Reports position 0 whenever no prepared player is available.
        return 0;
    }

    int getState() {
        return this.state;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }
}
