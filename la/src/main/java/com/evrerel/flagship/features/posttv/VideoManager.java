package com.evrerel.flagship.features.posttv;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the one player frame that moves between the views showing a video. The frame is tagged
 * with the adapter id of the item that owns it; when that item scrolls away the player turns
 * sticky.
 */
public class VideoManager implements com.evrerel.flagship.features.posttv.listeners.VideoListener {
    private static final String TAG = VideoManager.class.getSimpleName();

    public final FrameLayout mVideoFrameLayout;
    public boolean mIsStickyPlayer;
    private final Context context;
    private final Map<String, Long> savedPositions = new HashMap<>();
    private Video video;

    public VideoManager(Context context) {
        this.context = context;
        mVideoFrameLayout = new FrameLayout(context);
        mVideoFrameLayout.setId(View.generateViewId());
    }

    /**
     * Starts the given video in the player frame.
     */
    public void initMedia(Video video) {
        this.video = video;
        mVideoFrameLayout.removeAllViews();
    }

    /**
     * The view that owned the player left the screen: the player keeps playing as a sticky one.
     */
    public void onScrolled() {
        if (video != null && !mIsStickyPlayer) {
            mIsStickyPlayer = true;
            removePlayerFrame();
        }
    }

    @Override
    public void release() {
        video = null;
        mIsStickyPlayer = false;
        mVideoFrameLayout.removeAllViews();
        mVideoFrameLayout.setTag(null);
        removePlayerFrame();
    }

    @Override
    public void setSavedPosition(String id, long seconds) {
        savedPositions.put(id, seconds);
    }

    @Override
    public long getSavedPosition(String id) {
        Long position = savedPositions.get(id);
        return position == null ? 0 : position;
    }

    @Override
    public void onError(String message) {
        Log.e(TAG, message);
        release();
    }

    /**
     * The frame shows a loading state through its alpha while the video buffers.
     */
    @Override
    public void setIsLoading(boolean isLoading) {
        mVideoFrameLayout.setAlpha(isLoading ? 0.5f : 1f);
    }

    @Override
    public void onTrackingEvent(int eventType, Object data) {
        if (context instanceof PostTvActivity) {
            ((PostTvActivity) context).onTrackingEvent(eventType, video, data);
        }
    }

    @Override
    public void addVideoView(View view) {
        mVideoFrameLayout.addView(view);
    }

    @Override
    public void addVideoFragment(Fragment fragment) {
        if (context instanceof PostTvActivity) {
            ((PostTvActivity) context).addFragment(mVideoFrameLayout.getId(), fragment);
        }
    }

    @Override
    public void removeVideoFragment(Fragment fragment) {
        if (context instanceof PostTvActivity) {
            ((PostTvActivity) context).removeFragment(fragment);
        }
    }

    @Override
    public FrameLayout getPlayerFrame() {
        return mVideoFrameLayout;
    }

    @Override
    public void removePlayerFrame() {
        if (mVideoFrameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mVideoFrameLayout.getParent()).removeView(mVideoFrameLayout);
        }
    }

    @Override
    public boolean isStickyPlayer() {
        return mIsStickyPlayer;
    }
}
