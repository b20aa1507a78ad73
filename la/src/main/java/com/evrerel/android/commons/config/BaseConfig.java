/*
 * Base for configuration classes that Gson builds from a JSON string into the requested subclass,
 * with configVersion starting at 1.
 */
package com.evrerel.android.commons.config;

import com.google.gson.Gson;

import org.json.JSONException;

public abstract class BaseConfig {
    protected int configVersion = 1;


    public static BaseConfig configFromJsonString(final String configJson, final Class<? extends BaseConfig> config) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(configJson, config);
    }
}
