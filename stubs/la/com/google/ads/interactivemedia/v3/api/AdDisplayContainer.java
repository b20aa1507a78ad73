// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api.AdDisplayContainer): where an ad would
// show, and its player.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    private VideoAdPlayer player;
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
