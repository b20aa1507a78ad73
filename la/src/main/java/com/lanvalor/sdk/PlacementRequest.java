/*
 * Collects the request's fields through setters, then toJson writes them as one JSON object string
 * for PlacementRequestSender to post. Number fields that were never set go out as zero.
 */
package com.lanvalor.sdk;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the placement servers for a set of placement ids.
 */
public class PlacementRequest {

    private String appId;
    private String sdkVersion;
    private List<String> placementIds;
    private String deviceId;
    private float density;
    private int width;
    private int height;
    private long timestamp;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPlacementIds(List<String> placementIds) {
        this.placementIds = placementIds;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    String toJson() throws JSONException {
        // Density is widened to double because JSONObject has no float overload, and putting a NaN
        // or infinite double throws the declared JSONException. A string field left null is
        // dropped from the object, since put with a null value removes the key.
        return new JSONObject()
                .put("app_id", appId)
                .put("sdk_version", sdkVersion)
                .put("placement_ids", new JSONArray(placementIds))
                .put("device_id", deviceId)
                .put("density", (double) density)
                .put("width", width)
                .put("height", height)
                .put("timestamp", timestamp)
                .toString();
    }
}
