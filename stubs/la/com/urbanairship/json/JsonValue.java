// Stand-in for the Urban Airship SDK (com.urbanairship.json.JsonValue): one JSON value, parsed with org.json.
package com.urbanairship.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonValue implements JsonSerializable {
    public static final JsonValue NULL = new JsonValue(null);

    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    public static JsonValue parseString(String json) throws JsonException {
        if (json == null || json.isEmpty()) {
            return NULL;
        }
        try {
            return wrap(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new JsonException("Unable to parse string", e);
        }
    }

    public static JsonValue wrap(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return NULL;
        }
        if (value instanceof JsonValue) {
            return (JsonValue) value;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, JsonValue> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, wrap(object.opt(key)));
            }
            return new JsonValue(new JsonMap(map));
        }
        // Arrays are kept as their JSON text in a plain string, where the SDK wraps them as a
        // JsonList.
        if (value instanceof JSONArray) {
            return new JsonValue(value.toString());
        }
        return new JsonValue(value);
    }

    public String getString(String defaultValue) {
        return value instanceof String ? (String) value : defaultValue;
    }

    public JsonMap optMap() {
        return value instanceof JsonMap ? (JsonMap) value : new JsonMap(null);
    }

    @Override
    public JsonValue toJsonValue() {
        return this;
    }

    /**
     * Gives the raw value's text, so strings come out unquoted, while the SDK's toString writes
     * the value as JSON.
     */
    @Override
    public String toString() {
        return value == null ? "null" : value.toString();
    }
}
