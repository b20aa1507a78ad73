package com.evrerel.flagship.features.posttv.listeners;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/**
 * provide a list of actions to the video player that all player view hosts should implement
 */

public interface VideoListener {

    /**
     * release the player host
     */
    void release();

    /**
     * save the current video playing position
     *
     * @param id
     * @param seconds
     */
    void setSavedPosition(String id, long seconds);

    /**
     * retrieve the current video playing position
     *
     * @param id
     * @return seconds
     */
    long getSavedPosition(String id);

    /**
     * if there are errors at the player of the view host, route them back for debugging
     *
     * @param message
     */
    void onError(String message);

    /**
     * if there are any loading interactions required to load the video as soon as possible or show to the user that
     * the player is performing an operation
     *
     * @param isLoading
     */
    void setIsLoading(boolean isLoading);

    /**
     * add a callback when the video player actions with the host
     *
     * @param eventType one of the {@link com.evrerel.flagship.features.posttv.model.TrackingType} values
     * @param data      optional event data, may be null
     */
    void onTrackingEvent(int eventType, Object data);

    /**
     * add a view to the main content
     *
     * @param view
     */
    void addVideoView(View view);

    /**
     * add a video fragment to the main content
     *
     * @param fragment
     */
    void addVideoFragment(Fragment fragment);

    /**
     * remove the video fragment from the main content
     *
     * @param fragment
     */
    void removeVideoFragment(Fragment fragment);

    /**
     * retrieve the current layout where the player is operating
     *
     * @return the player layout
     */
    FrameLayout getPlayerFrame();

    /**
     * remove the current view container where the player is residing
     */
    void removePlayerFrame();

    /**
     * identify if the player host source supports sticky players
     *
     * @return true if sticky players are supported
     */
    boolean isStickyPlayer();
}
