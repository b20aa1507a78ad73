package com.evrerel.flagship.features.posttv.listeners;

import android.app.Activity;

import com.evrerel.flagship.features.posttv.VideoManager;

/**
 * application that delivers a video manager to all components of the application.
 *
 */
public interface PostTvApplication {

    /**
     * release all members of the video manager
     */
    void releaseVideoManager();

    /**
     * retrieve the instance of the video manager
     *
     * @return {@link VideoManager}
     */
    VideoManager getVideoManager();

    /**
     * Holding the returned activity past its lifecycle would keep a destroyed activity in memory.
     */
    Activity getCurrentActivity();
}
