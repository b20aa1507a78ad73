// Stand-in for the Brightcove player SDK (com.brightcove.player.model.CuePoint): a point in the video (here only
// before it starts) with a type and properties, such as an ad's tag URL.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class CuePoint {
    public enum PositionType {
        BEFORE
    }

    private final PositionType positionType;
    private final String type;
    private final Map<String, Object> properties;

    public CuePoint(PositionType positionType, String type, Map<String, Object> properties) {
        this.positionType = positionType;
        this.type = type;
        this.properties = new HashMap<>(properties);
    }

    public String getStringProperty(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }
}
