package com.evrerel.android.commons.config;

import android.content.Context;
import android.util.Log;

import com.evrerel.android.commons.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app's configurations by type. Each type is registered with a ConfigModel, loaded
 * first from its bundled raw resource and then replaced by the copy at its remote URL once that
 * has been fetched and parsed.
 */
public final class ConfigManager {
    private static final String TAG = ConfigManager.class.getSimpleName();
    private static ConfigManager sInstance;

    private final Map<Constants.ConfigType, ConfigModel> models = new EnumMap<>(Constants.ConfigType.class);
    private final Map<Constants.ConfigType, BaseConfig> configs = new EnumMap<>(Constants.ConfigType.class);

    public static synchronized ConfigManager instance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    public synchronized void addConfigModel(Constants.ConfigType type, ConfigModel model) {
        models.put(type, model);
    }

    public synchronized BaseConfig getConfigOfType(Constants.ConfigType type) {
        return configs.get(type);
    }

    /**
     * Parses the bundled raw resource of the type's model; a type without a model is skipped.
     */
    public void loadLocalConfig(Context context, Constants.ConfigType type) {
        ConfigModel model;
        synchronized (this) {
            model = models.get(type);
        }
        if (model == null || model.rawResId == 0) {
            return;
        }
        try {
            InputStream in = context.getResources().openRawResource(model.rawResId);
            try {
                store(type, model, Utils.inputStreamToString(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to load local config " + type, e);
        }
    }

    /**
     * Fetches the type's remote URL on a background thread; a parsed copy replaces the one held.
     * Failures keep the config already loaded.
     */
    public void loadRemoteConfig(Context context, final Constants.ConfigType type) {
        final ConfigModel model;
        synchronized (this) {
            model = models.get(type);
        }
        if (model == null || model.remoteUrl == null || model.remoteUrl.isEmpty()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(model.remoteUrl).openConnection();
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            try {
                                store(type, model, Utils.inputStreamToString(in));
                            } finally {
                                in.close();
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Unable to load remote config " + type + " from " + model.remoteUrl, e);
                }
            }
        }, "ConfigManager-" + type);
        thread.start();
    }

    private void store(Constants.ConfigType type, ConfigModel model, String json) throws Exception {
        BaseConfig config = BaseConfig.configFromJsonString(json, model.configClass);
        if (config != null) {
            synchronized (this) {
                configs.put(type, config);
            }
        }
    }

    /**
     * Where a configuration type comes from: its class, bundled raw resource and remote URL.
     */
    public static final class ConfigModel {
        final Class<? extends BaseConfig> configClass;
        final int rawResId;
        final String remoteUrl;

        public ConfigModel(Class<? extends BaseConfig> configClass, int rawResId, String remoteUrl) {
            this.configClass = configClass;
            this.rawResId = rawResId;
            this.remoteUrl = remoteUrl;
        }
    }
}
