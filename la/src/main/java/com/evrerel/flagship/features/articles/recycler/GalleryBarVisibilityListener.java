package com.evrerel.flagship.features.articles.recycler;

/**
 * Told whether the bar that closes an open embedded gallery should show.
 */
public interface GalleryBarVisibilityListener {
    void onVisibleChanged(boolean visible);
}
