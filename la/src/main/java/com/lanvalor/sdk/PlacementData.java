/*
 * Holds one placement response from the placement servers as raw JSON and parses it into a
 * JSONObject only on the first getJsonObject call, caching the result. The error and placement ID
 * accessors read fields from that parsed object and return fallback strings when a field is
 * missing or the JSON cannot be parsed. Parceling writes only the raw JSON, source ID and
 * timestamp, so the parsed object is rebuilt lazily on the receiving side.
 */
package com.lanvalor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvalor.sdk.util.YMLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper object to hold Placement data specific to each return from the
 * placement servers, together with a source identifier and a timestamp.
 */
public class PlacementData implements Parcelable {

    private String rawJson;
    private JSONObject parsedJson;
    private String sourceId;
    private long timestamp;


    public PlacementData(String json) {
        rawJson = json;
    }


    public JSONObject getJsonObject() {
        // A failed parse leaves parsedJson null, so parsing is retried on every later call, while
        // a successful parse is reused.
        if (parsedJson == null) {
            try {
                parsedJson = new JSONObject(rawJson);
            } catch (JSONException ex) {
                parsedJson = null;
            }
        }
        return parsedJson;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    public String getRawJson() {
        return rawJson;
    }


    public String getSourceId() {
        return sourceId;
    }


    public long getTimestamp() {
        return timestamp;
    }


    @Override
    public int describeContents() {
        // Generic, custom parcel
        return 0;
    }


    public boolean hasError() {
        boolean result;
        try {
            // Unparseable JSON makes getJsonObject return null, and the resulting
            // NullPointerException is caught so that malformed data counts as an error.
            result = getJsonObject().has("error_code");
        } catch (NullPointerException ex) {
            YMLogger.e("PlacementData", "Error Code JSON malformed", ex);
            result = true;
        }
        return result;
    }


    public String getErrorCode() {
        String result = "error_code_nf";
        // "error_code_nf" is kept when the field is absent or the JSON is unparseable.
        try {
            result = getJsonObject().getString("error_code");
        } catch (JSONException | NullPointerException ex) {
            //Do nothing, field not found or JSON malformed
        }
        return result;
    }


    public String getPlacementId() {
        String result;
        try {
            result = getJsonObject().getString("placement_id");
        } catch(JSONException | NullPointerException ex) {
            YMLogger.e("PlacementData", "Error Code JSON malformed", ex);
            // Callers checking for "invalid_pl_id", such as the template request validity test,
            // treat this value as an unusable placement.
            result = "invalid_pl_id";
        }
        return result;
    }


    public static final Creator<PlacementData> CREATOR = new Creator<PlacementData>() {
        @Override
        public PlacementData createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public PlacementData[] newArray(int size) {
            return createArray(size);
        }

        public PlacementData readFromParcel(Parcel in) {
            // Values must be read in the exact order writeToParcel writes them: raw JSON, source
            // ID, then timestamp.
            PlacementData placementData = new PlacementData(in.readString());
            placementData.setSourceId(in.readString());
            placementData.setTimestamp(in.readLong());
            return placementData;
        }

        public PlacementData[] createArray(int size) {
            return new PlacementData[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRawJson());
        dest.writeString(getSourceId());
        dest.writeLong(getTimestamp());
    }
}
