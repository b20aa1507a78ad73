package com.lanvalor.sdk;

import com.lanvalor.sdk.util.YMLogger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration last received from the config servers: its version, the placement and event server URLs, the
 * cached template URLs by "formatId_creativeCount" and scroll offset, and the AB test templates.
 */
public class ConfigStore {

    public static volatile double version;
    public static volatile HashMap<String, HashMap<Integer, String>> templateMap = new HashMap<>();
    static volatile String placementUrl;
    static volatile String eventUrl;

    /**
     * Replaces the stored configuration with the given JSON; a malformed configuration is logged and the stored one
     * stays.
     */
    public static synchronized void store(String json) {
        try {
            JSONObject config = new JSONObject(json);
            HashMap<String, HashMap<Integer, String>> templates = new HashMap<>();
            JSONObject formats = config.optJSONObject("templates");
            if (formats != null) {
                for (Iterator<String> format = formats.keys(); format.hasNext(); ) {
                    String key = format.next();
                    JSONObject offsets = formats.getJSONObject(key);
                    HashMap<Integer, String> byOffset = new HashMap<>();
                    for (Iterator<String> offset = offsets.keys(); offset.hasNext(); ) {
                        String scroll = offset.next();
                        byOffset.put(Integer.parseInt(scroll), offsets.getString(scroll));
                    }
                    templates.put(key, byOffset);
                }
            }
            HashMap<String, String> abTests = new HashMap<>();
            JSONObject tests = config.optJSONObject("ab_tests");
            if (tests != null) {
                for (Iterator<String> test = tests.keys(); test.hasNext(); ) {
                    String id = test.next();
                    abTests.put(id, tests.getString(id));
                }
            }
            version = config.getDouble("version");
            placementUrl = config.optString("placement_url", null);
            eventUrl = config.optString("event_url", null);
            templateMap = templates;
            TemplateStorage.instance().replace(abTests);
        } catch (JSONException | NumberFormatException ex) {
            YMLogger.e("ConfigStore", "Malformed configuration", ex);
        }
    }
}
