/*
 * Builds one Ad Manager banner view for a single ad unit and turns its events into calls on the
 * container and the listeners. The constructor gathers the sizes and attaches one listener.
 * Loading and failure both remove the progress bar, and failure also brings in the offline view.
 * Clicks go to the tracker, while opening and leaving the app go to the status listener.
 * destroyAdView tears down the views that getAdView hands out.
 */
package com.evrerel.adsinf.google.ads;

import android.content.Context;
import android.view.View;

import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdStatusListener;
import com.evrerel.adsinf.AdUiEventsListener;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.adsinf.tracking.IAdTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Google Ad Manager banner: the ad view for one ad unit and its sizes, whose events drive the
 * container (progress while loading, the offline placeholder on failure) and the listeners.
 */
public class GoogleBannerAds {
    /**
     * Created once in the constructor; the listener callbacks act on this same view.
     */
    private final PublisherAdView adView;

    public GoogleBannerAds(Context context, final String adUnitId, AdDimension adSize,
            List<AdDimension> adSizesList, AdRequestTargets adRequestTargets, boolean inInitState,
            final AdStatusListener adStatusListener, final IAdTracker adTracker, final View offlineAdView,
            final AdUiEventsListener adUiEventsListener, BannerAds.AdClientDataManager adClientDataManager) {
        adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);
        // The single size comes first, then the list in its order: 320x50 with a list of 300x250
        // and 320x50 gives 320x50, 300x250, 320x50, with the duplicate kept.
        List<AdSize> sizes = new ArrayList<>();
        if (adSize != null) {
            sizes.add(new AdSize(adSize.w, adSize.h));
        }
        if (adSizesList != null) {
            for (AdDimension dimension : adSizesList) {
                sizes.add(new AdSize(dimension.w, dimension.h));
            }
        }
        adView.setAdSizes(sizes.toArray(new AdSize[0]));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // adUiEventsListener is called without a null check, so it must be given; the
                // tracker and status listener may be null.
                adUiEventsListener.removeProgressBar(adView);
                if (adTracker != null) {
                    adTracker.onAdLoaded(adUnitId);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adUiEventsListener.removeProgressBar(adView);
                // The container receives both views so it can put the offline view where the
                // banner was.
                adUiEventsListener.showOfflineAd(adView, offlineAdView);
                if (adTracker != null) {
                    adTracker.onAdFailedToLoad(adUnitId, errorCode);
                }
            }

            @Override
            public void onAdClicked() {
                if (adTracker != null) {
                    adTracker.onAdClicked(adUnitId);
                }
            }

            @Override
            public void onAdOpened() {
                if (adStatusListener != null) {
                    adStatusListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (adStatusListener != null) {
                    adStatusListener.onAdLeftApplication();
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Releases a view if it is a banner made here; returns whether it was one.
     */
    public static boolean destroyAdView(View view) {
        // Clearing the listener before destroy keeps late events from reaching the container or
        // trackers; any other kind of view is left alone and gives false.
        if (view instanceof PublisherAdView) {
            ((PublisherAdView) view).setAdListener(null);
            ((PublisherAdView) view).destroy();
            return true;
        }
        return false;
    }
}
