// Stand-in for the Urban Airship SDK (com.urbanairship.json.JsonMap): a JSON object.
package com.urbanairship.json;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JsonMap implements JsonSerializable {
    private final Map<String, JsonValue> map;

    public JsonMap(Map<String, JsonValue> map) {
        this.map = map == null ? new HashMap<String, JsonValue>() : new HashMap<>(map);
    }

    public JsonValue opt(String key) {
        JsonValue value = map.get(key);
        return value != null ? value : JsonValue.NULL;
    }

    public Map<String, JsonValue> getMap() {
        return Collections.unmodifiableMap(map);
    }

    @Override
    public JsonValue toJsonValue() {
        return JsonValue.wrap(this);
    }
}
