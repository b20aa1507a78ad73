package com.evrerel.flagship.features.posttv.listeners;

import android.support.v4.app.Fragment;

import com.evrerel.flagship.features.posttv.model.Video;

/**
 * interface with main activity to add a list of post tv fragments to identify the lifecycle of a video player
 */

public interface PostTvActivity {

    /**
     * add a fragment to the main content
     *
     * @param context     id of the container
     * @param fragment    fragment to add
     */
    void addFragment(int containerId, Fragment fragment);

    /**
     * remove a fragment to the main content
     *
     * @param fragment    fragment to remove
     */
    void removeFragment(Fragment fragment);

    /**
     * Use the native sharing ui to deliver a video
     *
     * @param text
     * @param url
     */
    void shareVideo(String text, String url);

    /**
     * Event tracking mechanism for player activity
     *
     * @param eventType one of the {@link com.evrerel.flagship.features.posttv.model.TrackingType} values
     * @param video
     * @param data
     */
    void onTrackingEvent(int eventType, Video video, Object data);
}
