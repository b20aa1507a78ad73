/*
 * Builds a self-contained video view: an ExoPlayer, a black PlayerView that fills the layout, and
 * an MplayerControls bar laid over its bottom edge. loadFile attaches a URI to the player, links
 * it to both views and starts or pauses through the controls, so the controls' icon and refresh
 * loop stay in step with the player. onPause and onDestroy pass host lifecycle events on;
 * onDestroy stops and releases the player and stops the controls' tasks. Failures in most methods
 * go to ReaderManager.reportError and do not propagate.
 */
package com.sollario.reader_sdk.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class SimpleMediaPlayer extends RelativeLayout{
    private static final String TAG = "SimpleMediaPlayer";

    protected ExoPlayer mediaPlayer;
    protected PlayerView playerView;
    protected MplayerControls mediaControls;

    public SimpleMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public SimpleMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimpleMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context){
        try {
            // A new player is built per view, so each instance owns one that onDestroy must
            // release.
            mediaPlayer = new ExoPlayer.Builder(context).build();
            playerView = new PlayerView(context);
            playerView.setBackgroundColor(Color.BLACK);
            playerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaControls = new MplayerControls(context);
            LayoutParams mediaControlsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaControlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            mediaControls.setLayoutParams(mediaControlsParams);
            // Added after the PlayerView, so the controls draw on top of the video.
            addView(playerView);
            addView(mediaControls);
            mediaPlayer.addListener(new Player.Listener() {
                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }
            });
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public ExoPlayer getMediaPlayer() { return mediaPlayer; }

    public MplayerControls getMediaControls() { return mediaControls; }

    public PlayerView getPlayerView() { return playerView; }

    public void onPause() {
        try {
            if (mediaControls != null) {
                mediaControls.pause();
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onDestroy() {
        //Dispose of resources
        try {
            if (mediaPlayer != null) {
                // Releasing the player and then destroying the controls ends the refresh loop,
                // which would otherwise keep polling the released player.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (mediaControls != null) {
                mediaControls.destroy();
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void loadFile(String fileUri, boolean autoplay) {
        try {
            if (mediaPlayer != null) {
                MediaItem mediaItem = MediaItem.fromUri(fileUri);
                mediaPlayer.setMediaItem(mediaItem);
                // Prepare starts loading, so duration becomes known later; the controls show
                // nothing until then.
                mediaPlayer.prepare();
                playerView.setPlayer(mediaPlayer);
                // Turns off PlayerView's own controller so only MplayerControls is shown.
                playerView.setUseController(false);
                if (mediaControls != null) {
                    // Starts the refresh loop; with autoplay off, pause clears that loop right
                    // away, so the display stays still until play is called.
                    mediaControls.setMediaPlayer(mediaPlayer);
                    if(autoplay) {
                        mediaControls.play();
                    } else {
                        mediaControls.pause();
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void setLightboxOnlyMode(boolean setLightboxOnlyMode) {
        // Passing false does nothing, so a hidden fullscreen button is never shown again here.
        if(setLightboxOnlyMode) {
            try {
                if (mediaControls != null) {
                    mediaControls.hideFullscreenButton();
                }
            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }
}
