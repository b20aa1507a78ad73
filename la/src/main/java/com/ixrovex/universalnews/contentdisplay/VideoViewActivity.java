/*
 * Plays a URL from the intent extras full-screen in a VideoView with a MediaController. onCreate
 * reads the extras, and each onResume builds the view again and reloads the URI. When the video is
 * prepared, it seeks back to the position saved in onPause, starts, and pauses again if playback
 * was stopped when the screen was paused. Playing time adds up from uptime spans that begin at
 * each prepare, and completing the video closes the activity.
 */
package com.ixrovex.universalnews.contentdisplay;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.adobe.mobile.Config;
import com.cyvarix.next.R;
import com.comscore.instrumentation.InstrumentedActivity;
import com.ixrovex.tracking.OmnitureGlobals;

/**
 * This class starts up a full screen video activity to display and stream video over the network
 */
public class VideoViewActivity extends InstrumentedActivity {
    /**
     * Null when the intent has no extras; a null URL makes setupVideoView show only a toast.
     */
    String mUrl;
    String mVideoTitle, mVideoOwner, mVideoContentSegment;
    private Resources mResources;

    /**
     * Position in milliseconds saved by onPause; 0 means play from the start without seeking.
     */
    int mCurrentPosition = 0;
    /**
     * Uptime in milliseconds when the current span began, set on each prepare.
     */
    long mStartTime;
    long mTotalTimePlayedMillis = 0;
    /**
     * Whether playback was running at the last pause; it starts true so the first prepare plays
     * the video.
     */
    boolean mShouldPlay = true;

    VideoView mVideoView = null;
    MediaController mMediaController = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoview);

        // Get UI stuff ready
        mResources = getResources();

        // Get intent data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mVideoTitle = bundle.getString("title");
            mVideoContentSegment = bundle.getString("videoContentSegment");
            mVideoOwner = bundle.getString("videoOwner");
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mVideoView != null)) {
            // Backing out before the end counts the current span; onPause adds it to the total.
            if (mVideoView.getCurrentPosition() < mVideoView.getDuration()) {
                long totalTimePlayedMillis = mTotalTimePlayedMillis + (SystemClock.uptimeMillis() - mStartTime);
                long percentPlayed = (totalTimePlayedMillis / 1000);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mCurrentPosition = mVideoView.getCurrentPosition();
            // Example: prepared at uptime 10000 and paused at 25000 adds 15000 ms to the total.
            mTotalTimePlayedMillis += SystemClock.uptimeMillis() - mStartTime;
            // Read before pause() so it records the state the user left, not the forced pause.
            mShouldPlay = mVideoView.isPlaying();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Setup runs on every resume because onStop clears mVideoView, and the URI has to be
        // loaded again.
        setupVideoView(mUrl);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
        Config.collectLifecycleData();
    }

    @Override
    protected void onStop() {
        // Once this is cleared, onPause and the back-key check skip the view until the next resume
        // rebuilds it.
        mVideoView = null;
        super.onStop();
    }

    private void setupVideoView(String url) {
        if (url == null) {
            Toast.makeText(this, getResources().getString(R.string.error_message_no_video), Toast.LENGTH_SHORT).show();
        } else {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mVideoView = (VideoView) findViewById(R.id.video_view);
            mMediaController = new MediaController(this);
            mVideoView.setMediaController(mMediaController);
            Uri video = Uri.parse(url);
            mVideoView.setVideoURI(video);
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mediaPlayer) {
                    findViewById(R.id.progressbar).setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    // Restore current position if previously there
                    if (mCurrentPosition > 0) {
                        mVideoView.seekTo(mCurrentPosition);
                    } else {
                        if (OmnitureGlobals.ENABLE_OAM) {
                        }
                    }
                    mVideoView.start();
                    // Fade in the video view
                    final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    mVideoView.setAnimation(fadeIn);

                    mediaPlayer.setScreenOnWhilePlaying(true);

                    // A new span begins here even when the view is paused right after, so that
                    // span counts until the next pause.
                    mStartTime = SystemClock.uptimeMillis();
                    // pause if back from background
                    if (!mShouldPlay) {
                        mVideoView.pause();
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Closes the last span before the activity finishes.
                    mTotalTimePlayedMillis += SystemClock.uptimeMillis() - mStartTime;
                    long percentPlayed = (mTotalTimePlayedMillis / 1000);
                    if (OmnitureGlobals.ENABLE_OAM) {
                    }
                    finish();
                }
            });
        }
    }
}
