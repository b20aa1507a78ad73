// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent), which no
// registry serves: hands over the ads manager of a loaded ad request.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    public AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
