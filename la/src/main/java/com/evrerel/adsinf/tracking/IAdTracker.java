package com.evrerel.adsinf.tracking;

/**
 * Told what happens to each banner, by ad unit.
 */
public interface IAdTracker {
    void onAdLoaded(String adUnitId);

    void onAdFailedToLoad(String adUnitId, int errorCode);

    void onAdClicked(String adUnitId);
}
