package com.lanvalor.sdk;

import com.lanvalor.sdk.util.YMLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A placement server's answer: its stand-alone placements and the placements of a wrapper, each as a
 * PlacementData with the answer's source id and the time it was received.
 */
public class PlacementResponse {

    private final ArrayList<PlacementData> placements = new ArrayList<>();
    private final ArrayList<PlacementData> wrapper = new ArrayList<>();

    /** A malformed answer is logged and holds no placements. */
    public PlacementResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            String sourceId = response.optString("source_id", null);
            long timestamp = System.currentTimeMillis();
            read(response.optJSONArray("placements"), placements, sourceId, timestamp);
            read(response.optJSONArray("wrapper"), wrapper, sourceId, timestamp);
        } catch (JSONException ex) {
            YMLogger.e("PlacementResponse", "Placement response is malformed", ex);
            placements.clear();
            wrapper.clear();
        }
    }

    private static void read(JSONArray array, List<PlacementData> into, String sourceId, long timestamp)
            throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            PlacementData placement = new PlacementData(array.getJSONObject(i).toString());
            placement.setSourceId(sourceId);
            placement.setTimestamp(timestamp);
            into.add(placement);
        }
    }

    public List<PlacementData> getPlacements() {
        return placements;
    }

    public boolean hasWrapper() {
        return !wrapper.isEmpty();
    }

    public ArrayList<PlacementData> getWrapper() {
        return wrapper;
    }
}
