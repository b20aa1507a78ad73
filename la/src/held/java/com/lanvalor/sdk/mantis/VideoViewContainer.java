/*
 * Stacks a video player and an empty cover layer, both filling this layout. The cover is added
 * after the video, so it is drawn above it, and callers reach both through the getters to put
 * content over the playback.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class VideoViewContainer extends RelativeLayout {

    FrameLayout cover;
    VideoPlayerView videoView;

    public VideoViewContainer(Context context) {
        super(context);
        init(context);
    }

    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        createViews(context);
    }

    private void createViews(Context context) {
        videoView = new VideoPlayerView(context);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Pinning the video to all four parent edges keeps it spanning the whole container.
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(videoView, videoLayoutParams);

        // The cover needs no positioning rules, so plain match-parent params are enough.
        cover = new FrameLayout(context);
        ViewGroup.LayoutParams coverLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(cover, coverLayoutParams);
    }

    public FrameLayout getCover() {
        return cover;
    }

    public VideoPlayerView getVideoView() {
        return videoView;
    }
}
