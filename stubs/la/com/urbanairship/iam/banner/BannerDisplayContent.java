// Stand-in for the Urban Airship SDK (com.urbanairship.iam.banner.BannerDisplayContent): a banner message and
// the actions run when it is tapped.
package com.urbanairship.iam.banner;

import com.urbanairship.iam.DisplayContent;
import com.urbanairship.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class BannerDisplayContent implements DisplayContent {
    public final Map<String, JsonValue> actions;

    public BannerDisplayContent(Map<String, JsonValue> actions) {
        this.actions = actions == null ? new HashMap<String, JsonValue>() : new HashMap<>(actions);
    }
}
