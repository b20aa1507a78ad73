// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdRequest: takes the sizes asked for, sends no bid and answers each load with a failure on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    public DTBAdRequest setSizes(DTBAdSize... sizes) {
        return this;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new AdError("no bid: the stand-in sends none"));
            }
        });
    }
}
