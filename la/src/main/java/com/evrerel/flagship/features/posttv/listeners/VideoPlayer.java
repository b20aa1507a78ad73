package com.evrerel.flagship.features.posttv.listeners;

import com.evrerel.flagship.features.posttv.model.Video;

/**
 * postTV video player list of actions
 */
public interface VideoPlayer {

    /**
     * resume the player after a click event
     */
    void onActivityResume();

    /**
     * play a selected video
     *
     * @param video
     */
    void playVideo(Video video);

    /**
     * release the player
     */
    void release();

    /**
     * fetch current video
     *
     * @return the current video
     */
    Video getVideo();

    /**
     * retrieve current video id
     *
     * @return the current video id
     */
    String getId();

    /**
     * toggle player to or from sticky mode
     */
    void onStickyPlayerStateChanged();
}
