// Stand-in for the Brightcove IMA plug-in (com.brightcove.ima.GoogleIMAEventType): the ad event names.
package com.brightcove.ima;

public final class GoogleIMAEventType {
    public static final String ADS_REQUEST_FOR_VIDEO = "adsRequestForVideo";
    public static final String DID_COMPLETE_AD = "didCompleteAd";
    public static final String DID_FAIL_TO_PLAY_AD = "didFailToPlayAd";
    public static final String DID_START_AD = "didStartAd";

    private GoogleIMAEventType() {
    }
}
