// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer), which no registry
// serves: only the callback that a player playing an ad reports to.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onEnded();
    }
}
