package com.evrerel.sdk;

import com.selrator.config.DefaultConfigManager;

/**
 * The SDK's configuration. An app with a configuration of its own sets its subclass in
 * WapoSDK.ConfigMgr; this one holds an empty app config.
 */
public class WapoConfigManager extends DefaultConfigManager {
    private final WapoConfig appConfig = new WapoConfig();

    @Override
    public WapoConfig getAppConfig() {
        return appConfig;
    }
}
