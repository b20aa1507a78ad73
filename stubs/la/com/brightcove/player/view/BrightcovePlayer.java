// Stand-in for the Brightcove player SDK (com.brightcove.player.view.BrightcovePlayer): the Activity base of a
// player screen, holding its video view.
package com.brightcove.player.view;

import android.app.Activity;

public class BrightcovePlayer extends Activity {
    protected BrightcoveExoPlayerVideoView brightcoveVideoView;
}
