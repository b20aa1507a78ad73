// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api.AdsRequest): one ad request's settings.
package com.google.ads.interactivemedia.v3.api;

/**
 * Unlike the IMA SDK's AdsRequest, this stub has no getters for the values set here.
 */
public class AdsRequest {
    private String adTagUrl;
    private boolean adWillAutoPlay;
    private AdDisplayContainer adDisplayContainer;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdWillAutoPlay(boolean adWillAutoPlay) {
        this.adWillAutoPlay = adWillAutoPlay;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }
}
