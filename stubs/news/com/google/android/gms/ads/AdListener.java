// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): ad request callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
