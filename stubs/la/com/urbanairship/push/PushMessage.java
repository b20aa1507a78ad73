// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushMessage): a push payload read from its bundle.
package com.urbanairship.push;

import android.os.Bundle;

import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_STYLE = "com.urbanairship.style";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    public String getStylePayload() {
        return pushBundle.getString(EXTRA_STYLE);
    }

    /** The actions payload, a JSON object of action names to values; empty when absent or unreadable. */
    public Map<String, JsonValue> getActions() {
        Map<String, JsonValue> actions = new HashMap<>();
        String json = pushBundle.getString(EXTRA_ACTIONS);
        if (json == null) {
            return actions;
        }
        try {
            actions.putAll(JsonValue.parseString(json).optMap().getMap());
        } catch (JsonException ignored) {
        }
        return actions;
    }
}
