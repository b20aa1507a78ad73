// Stand-in for the Brightcove player SDK (com.brightcove.player.event.Event): one event, its type and its properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public static final String CUE_POINTS = "cue_points";
    public static final String VIDEO = "video";

    public final Map<String, Object> properties = new HashMap<>();
    private final String type;
    EventListener responseListener;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
