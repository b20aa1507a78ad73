// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer), which no registry
// serves: a player of ads that can be paused and resumed, and the callback that a player playing an ad reports to.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onEnded();
    }

    void pauseAd();

    void resumeAd();
}
