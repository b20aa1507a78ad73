// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): an ad slot view. There is no ad
// network to ask, so every request ends unfilled (ERROR_CODE_NO_FILL) on the main thread, as the SDK reports a no-fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private AdManagerAdRequest lastRequest;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdManagerAdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdManagerAdRequest request) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad network"));
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
