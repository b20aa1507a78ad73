package com.lanvalor.sdk;

/**
 * Server settings of the SDK that come with the configuration.
 */
public class SdkConfig {

    /** The URL that tracking events' arguments are appended to, or null before a configuration arrived. */
    public static String getEventBaseUrl() {
        return ConfigStore.eventUrl;
    }
}
