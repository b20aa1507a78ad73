/*
 * Ad playback flags read from a content item's adconfig member; each flag is false when the JSON
 * omits it, because Gson leaves unset booleans at their default.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public final class AdConfig implements Serializable {

    private boolean playAds;
    private boolean playVideoAds;
    private boolean autoPlayPreroll;
    private boolean forceAd;

    public final boolean isAutoPlayPreroll() {
        return this.autoPlayPreroll;
    }

    public final boolean isForceAd() {
        return this.forceAd;
    }

    public final boolean isPlayAds() {
        return this.playAds;
    }

    public final boolean isPlayVideoAds() {
        return this.playVideoAds;
    }
}
