package com.lanvalor.sdk;

import com.lanvalor.sdk.util.HashUtil;
import com.lanvalor.sdk.util.YMLogger;

import org.json.JSONException;

/**
 * Sends a placement request to the placement server of the configuration.
 */
public class PlacementRequestSender {

    private final PlacementRequest request;
    private RequestConfig config;

    public PlacementRequestSender(PlacementRequest request) {
        this.request = request;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    /**
     * @return the server's answer, or "invalid_resp" when there is no placement server or no valid answer
     */
    public String send() {
        if (config == null || config.getPlacementUrl() == null) {
            YMLogger.e("PlacementRequestSender", "No placement server configured");
            return "invalid_resp";
        }
        try {
            return HashUtil.post(config.getPlacementUrl(), request.toJson());
        } catch (JSONException ex) {
            YMLogger.e("PlacementRequestSender", "Unable to write the placement request", ex);
            return "invalid_resp";
        }
    }
}
