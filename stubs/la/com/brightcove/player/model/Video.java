// Stand-in for the Brightcove player SDK (com.brightcove.player.model.Video): a catalog video and its properties.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Video {
    private final Map<String, Object> properties;

    public Video(Map<String, Object> properties) {
        this.properties = new HashMap<>(properties);
    }
}
