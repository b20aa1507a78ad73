package com.lanvalor.sdk;

/**
 * Where placement requests go, as the configuration gives it.
 */
public class RequestConfig {

    private final String placementUrl;

    private RequestConfig(String placementUrl) {
        this.placementUrl = placementUrl;
    }

    public static RequestConfig getConfig() {
        return new RequestConfig(ConfigStore.placementUrl);
    }

    String getPlacementUrl() {
        return placementUrl;
    }
}
