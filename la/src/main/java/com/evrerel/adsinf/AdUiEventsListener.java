package com.evrerel.adsinf;

import android.view.View;

/**
 * What the ad's container shows around the ad view while it loads or when it fails.
 */
public interface AdUiEventsListener {
    void addProgressBar(View adView);

    void removeProgressBar(View adView);

    void showOfflineAd(View adView, View offlineAdView);
}
