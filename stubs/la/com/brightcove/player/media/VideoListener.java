// Stand-in for the Brightcove player SDK (com.brightcove.player.media.VideoListener): the answer to a catalog look-up.
package com.brightcove.player.media;

import com.brightcove.player.model.Video;

public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public abstract void onError(String error);
}
