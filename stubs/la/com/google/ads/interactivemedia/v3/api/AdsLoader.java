// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.AdsLoader), which no registry serves:
// only its listener type.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
