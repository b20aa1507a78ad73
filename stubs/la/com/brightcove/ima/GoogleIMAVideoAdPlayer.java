// Stand-in for the Brightcove IMA plug-in (com.brightcove.ima.GoogleIMAVideoAdPlayer): the ad player, which has no
// ad to play.
package com.brightcove.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class GoogleIMAVideoAdPlayer implements VideoAdPlayer {
    private boolean paused;

    @Override
    public void pauseAd() {
        paused = true;
    }

    @Override
    public void resumeAd() {
        paused = false;
    }
}
