// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads), which no
// registry here serves. It keeps its size, unit and last request and shows nothing: no ad is served.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdRequest mLastRequest;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { mAdSize = adSize; }

    public AdSize getAdSize() { return mAdSize; }

    public void setAdUnitId(String adUnitId) { mAdUnitId = adUnitId; }

    public String getAdUnitId() { return mAdUnitId; }

    public void loadAd(AdRequest request) { mLastRequest = request; }

    public AdRequest getLastRequest() { return mLastRequest; }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
