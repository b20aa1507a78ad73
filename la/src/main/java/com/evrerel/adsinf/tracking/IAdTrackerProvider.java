package com.evrerel.adsinf.tracking;

/**
 * Implemented by the application when it tracks ads.
 */
public interface IAdTrackerProvider {
    IAdTracker getAdTracker();
}
