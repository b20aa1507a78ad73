// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer): a player of ads.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    void pauseAd();

    void resumeAd();
}
