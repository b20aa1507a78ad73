package com.lanvalor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvalor.sdk.util.YMLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest placement data of each placement id, kept for the controllers that asked for it. An error is kept as
 * placement data that carries its error code.
 */
public class PlacementStorage {

    private static final String PREFERENCES = "com.lanvalor.sdk.placements";

    public static void save(Context context, PlacementData placement) {
        preferences(context).edit().putString(placement.getPlacementId(), placement.getRawJson()).apply();
    }

    public static void saveError(Context context, String placementId, String errorCode) {
        try {
            String error = new JSONObject().put("placement_id", placementId).put("error_code", errorCode).toString();
            preferences(context).edit().putString(placementId, error).apply();
        } catch (JSONException ex) {
            YMLogger.e("PlacementStorage", "Unable to store the error of placement " + placementId, ex);
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
