// Stand-in for the Brightcove player SDK (com.brightcove.player.media.Catalog): the video catalog. No catalog
// service can be had, so a look-up by reference id answers with a video that carries that id and no media source.
package com.brightcove.player.media;

import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

public class Catalog {
    public static final String REFERENCE_ID = "referenceId";

    private final String token;

    public Catalog(String token) {
        this.token = token;
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        if (token == null || token.isEmpty()) {
            listener.onError("No catalog token");
        } else if (referenceId == null || referenceId.isEmpty()) {
            listener.onError("No video reference id");
        } else {
            Map<String, Object> properties = new HashMap<>();
            properties.put(REFERENCE_ID, referenceId);
            listener.onVideo(new Video(properties));
        }
    }
}
