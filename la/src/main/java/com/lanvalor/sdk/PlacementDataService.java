package com.lanvalor.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalor.sdk.core.RequestQueue;
import com.lanvalor.sdk.core.TemplateRequest;
import com.lanvalor.sdk.util.UniqueId;
import com.lanvalor.sdk.util.YMLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background Service to dispatch Placement Data Request calls to the
 * placement servers and store valid data for the controllers that
 * requested it.
 *
 * For each valid placement received, a template request is relayed
 * through the request queue.
 */
public class PlacementDataService extends IntentService {

    /**
     * These fields describe the intent being handled now. IntentService handles one intent at a
     * time, and each new intent overwrites them.
     */
    private List<String> placementIds;
    private UniqueId listenerId;

    /**
     * Creates a Service to handle Placement Data Requests from the various
     * Placement Views in a non-blocking fashion.
     */
    public PlacementDataService() {
        // Intents run one at a time on a worker thread with this name.
        super("PlacementDataService");
    }


    /**
     * Builds a PlacementRequest object using the request data
     *
     * @return finalized PlacementRequest object
     */
    private PlacementRequest buildRequest(List<String> placements) {
        PlacementRequest request = new PlacementRequest();
        request.setAppId(YMSdk.getAppId());
        // This SDK version string is sent with every placement request.
        request.setSdkVersion("3.2.2");
        request.setPlacementIds(placements);
        request.setDeviceId(DeviceInfo.instance().getDeviceId());
        request.setDensity(DisplayScaler.instance().getDensity());
        request.setWidth(DisplayScaler.instance().getWidth());
        request.setHeight(DisplayScaler.instance().getHeight());
        request.setTimestamp(System.currentTimeMillis());
        return request;
    }


    /**
     * Handles data for a single Placement response. Placements returned with an error are
     * recorded as such, otherwise the placement is stored and a template request is relayed.
     *
     * @param placement - Placement data for a single stand-alone placement, determined
     *                  in the associated handleResponse method.
     */
    private void handlePlacement(PlacementData placement) {
        // Check for error tag and store appropriately
        if(placement.hasError()) {
            // An error placement is stored under its ID and error code, and no template request is
            // relayed for it.
            PlacementStorage.saveError(getApplicationContext(), placement.getPlacementId(), placement.getErrorCode());
            YMLogger.e("PlacementDataService", "Standard Placement Returned with Error");
        } else {
            YMLogger.i("PlacementDataService", "4 - Valid Placement Data received for placement ID - " + placement.getPlacementId());
            // The placement is saved before the relay, so it stays stored even if building or
            // queuing the template request fails.
            PlacementStorage.save(getApplicationContext(), placement);
            try {
                // Relay a template request for the valid Placement Data
                TemplateRequest request = new TemplateRequest(placement.getSourceId(), placement.getTimestamp());
                RequestQueue.instance().add(request.build(placement.getJsonObject()));
            } catch(Exception ex) {
                YMLogger.e("PlacementDataService", "Error attempting relay template request", ex);
            }
        }
    }


    /**
     * Processes a PlacementResponse object and delegates responsibility based on whether the
     * server has returned a stand-alone or wrapper placement.
     *
     * @param placementResponse POJO mapping response from Placement server to each individual Placement
     */
    private void handleResponse(PlacementResponse placementResponse) {
        // Wrapper data is broadcast before any stand-alone placement is handled.
        if(placementResponse.hasWrapper() == true) {
            broadcastWrapper(placementResponse.getWrapper());
        }
        for(PlacementData placement: placementResponse.getPlacements()) {
            handlePlacement(placement);
        }
    }


    /**
     * Performs broadcast of a wrapper placement group back to any relevant listeners
     *
     * @param placements - list of wrapper packets
     */
    private void broadcastWrapper(ArrayList<PlacementData> placements) {
        // A wrapper needs a header (t_pos "-1") and a footer (t_pos "0"). If either is missing,
        // nothing is broadcast. If several placements share a t_pos, the last one wins.
        PlacementData header, footer;
        header = footer = null;
        for(PlacementData placement: placements) {
            if(placement.hasError()) {
                YMLogger.w("PlacementDataService", "Wrapper PlacementData has Error");
                // A single error placement drops the whole wrapper group, including a header or
                // footer already found.
                return;
            }
            JSONObject jsonObject = placement.getJsonObject();
            if(jsonObject != null) {
                try {
                    // A missing "configs" object or "t_pos" field throws. Only that placement is
                    // skipped, and the loop goes on.
                    String t_pos = jsonObject.getJSONObject("configs").getString("t_pos");
                    if("-1".equals(t_pos)) {
                        header = placement;
                    } else if("0".equals(t_pos)) {
                        footer = placement;
                    } else {
                        YMLogger.w("PlacementDataService", "Invalid t-pos specified for Wrapper Placement: " + t_pos);
                    }
                } catch(JSONException ex) {
                    YMLogger.e("PlacementDataService", "Wrapper JSON Response is malformed", ex);
                }
            } else {
                YMLogger.w("PlacementDataService", "Wrapper Placement JSON is null");
            }
        }
        if(header != null && footer != null) {
            Intent intent = new Intent("com.lanvalor.sdk.action.WRAPPER_DATA_RECEIVED");
            intent.putExtra("com.lanvalor.sdk.extra.WRAPPER_HEADER_DATA", header);
            intent.putExtra("com.lanvalor.sdk.extra.WRAPPER_FOOTER_DATA", footer);
            // The listener ID is optional and is included only when the caller supplied one.
            if(listenerId != null) {
                intent.putExtra("com.lanvalor.sdk.extra.WRAPPER_LISTENER_ID", listenerId);
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }


    /**
     * Responsible for issuing multiple Placement IDs to the Placement servers and handling
     * the response. An invalid response is recorded as an error for every requested placement.
     *
     * @param intent incoming Intent from external controller with required information
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Requests are handled only when the stored config version is exactly 1.0. Otherwise the
        // intent is ignored and no error is stored.
        if (ConfigStore.version == 1.0) {
            // Raises the worker thread's priority for the network request.
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Without placement IDs, nothing is sent and nothing is stored.
            if((placementIds = intent.getStringArrayListExtra("com.lanvalor.sdk.extra.PLACEMENT_IDS")) == null) {
                YMLogger.e("PlacementDataService", "Received PlacementData Request with no Placement ID included");
                return;
            }
            // This may be null. It is kept in the field so broadcastWrapper can attach it.
            listenerId = intent.getParcelableExtra("com.lanvalor.sdk.extra.WRAPPER_LISTENER_ID");

            //Send request to placement server
            PlacementRequest request = buildRequest(placementIds);
            PlacementRequestSender sender = new PlacementRequestSender(request);
            sender.setConfig(RequestConfig.getConfig());
            String result = sender.send();
            // "invalid_resp" marks a failed request. Each requested ID is stored with "INV_CNCT",
            // so every placement still gets a result.
            if(result.equals("invalid_resp")) {
                YMLogger.e("PlacementDataService", "Placement Response was invalid");
                for(String placementId: placementIds) {
                    PlacementStorage.saveError(getApplicationContext(), placementId, "INV_CNCT");
                }
            } else {
                PlacementResponse response = new PlacementResponse(result);
                handleResponse(response);
            }
        }
    }
}
