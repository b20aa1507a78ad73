package com.lanvalor.sdk.core;

import android.content.Intent;

import com.lanvalor.sdk.TemplateDataService;
import com.lanvalor.sdk.YMSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a valid placement into a request for its template, handled by the TemplateDataService.
 */
public class TemplateRequest {

    private final String sourceId;
    private final long timestamp;

    public TemplateRequest(String sourceId, long timestamp) {
        this.sourceId = sourceId;
        this.timestamp = timestamp;
    }

    /**
     * @param placement the placement's JSON: placement_id, layout_url, creative_count, format_id and an optional
     *                  ab_test_id
     * @throws JSONException when a required field is missing
     */
    public Intent build(JSONObject placement) throws JSONException {
        return new Intent(YMSdk.getContext(), TemplateDataService.class)
                .putExtra("com.lanvalor.sdk.extra.PLACEMENT_ID", placement.getString("placement_id"))
                .putExtra("com.lanvalor.sdk.extra.LAYOUT_URL", placement.getString("layout_url"))
                .putExtra("com.lanvalor.sdk.extra.CREATIVE_COUNT", placement.getInt("creative_count"))
                .putExtra("com.lanvalor.sdk.extra.CREATIVE_FORMAT_ID", placement.getInt("format_id"))
                .putExtra("com.lanvalor.sdk.extra.AB_TEST_ID", placement.optString("ab_test_id", null))
                .putExtra("com.lanvalor.sdk.extra.SOURCE_ID", sourceId)
                .putExtra("com.lanvalor.sdk.extra.TIMESTAMP", timestamp);
    }
}
