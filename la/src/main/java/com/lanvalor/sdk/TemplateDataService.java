package com.lanvalor.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalor.sdk.util.YMLogger;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Background Service to handle the creation of Template Data Requests from caller PlacementController, which
 * selects a template (AB Test, default layout or cached configuration) and
 * then hands out the data back to the caller.
 */
public class TemplateDataService extends IntentService {

    /**
     * These fields hold the current intent's extras. Each new intent overwrites them.
     */
    private String placementId;
    private String layoutUrl;
    private int creativeCount;
    private int creativeFormatId;
    private String abTestId;

    /**
     * Constructs an TemplateDataService Service to handle all Template Data
     * Requests from the various Placement Controllers.
     */
    public TemplateDataService() {
        // Intents run one at a time on a worker thread with this name.
        super("TemplateDataService");
    }


    /**
     * Returns the correct Template URL based on the calling placement format, creative
     * count, and calling scroll position.
     *
     * @param formatId The FormatID from the calling placement
     * @param creativeCount The number of creatives specified for the placement
     * @param offset The scroll position of the calling ViewController, the value
     *               passed in is the number 0.
     *
     * @return The selected Static Template URL string from the cached configuration
     *         data
     */
    private String selectTemplate(int formatId, int creativeCount, int offset) {

        // This value is returned when no entry exists for the format and creative count.
        String result = "no_template";
        HashMap<String, HashMap<Integer, String>> map = ConfigStore.templateMap;
        HashMap<Integer, String> lookup;

        // The lookup key combines format and creative count, e.g. format 3 with 2 creatives gives
        // "3_2".
        String format = formatId + "_" + creativeCount;
        if((lookup = map.get(format)) != null) {
            if(lookup.size() > 1) {
                // TreeSet sorts the scroll offsets in ascending order, so keys[i] < keys[i+1] in
                // the loop below.
                SortedSet<Integer> scrollSet = new TreeSet<>(lookup.keySet());
                result = lookup.get(scrollSet.last());
                int[] keys = new int[scrollSet.size()];
                int idx = 0;
                for(Integer key: scrollSet) {
                    keys[idx] = key;
                    idx++;
                }
                // The chosen entry is the lower key of the half-open interval that holds offset. For
                // keys {0, 100, 300}, offset 150 picks 100 and offset 0 picks 0. An offset in no
                // interval keeps the largest key, 300.
                for(int i=0; i < scrollSet.size() - 1; i++) {
                    if(offset >= keys[i] && offset < keys[i+1]) {
                        result = lookup.get(keys[i]);
                        break;
                    }
                }
                // A null stored value falls back to the entry for the largest key.
                if(result == null) {
                    result = lookup.get(scrollSet.last());
                }
            } else if(lookup.size() == 1) {
                result = lookup.values().iterator().next();
            }
        }
        return result;
    }


    /**
     * Simple wrapper to get a URL from the AB Test Storage Lookup Table
     *
     * @param testId - AB Test ID to use for lookup
     * @return - A Template URL to fetch
     */
    private String lookupAbTemplate(String testId) {
        return TemplateStorage.instance().find(testId);
    }


    /**
     * Issues an Intent back to the calling controller for template data
     *
     * @param placementId - ID for the placement View
     * @param server_response - String response from the Template server/cache
     */
    private void broadcastTemplate(String placementId, String server_response) {
        YMLogger.i("TemplateDataService", "8 - Received Valid Template Data for placement ID - " + placementId);
        Intent intent = new Intent("com.lanvalor.sdk.action.TEMPLATE_DATA_RECEIVED");
        intent.putExtra("com.lanvalor.sdk.extra.PLACEMENT_ID", placementId);
        intent.putExtra("com.lanvalor.sdk.extra.TEMPLATE_DATA", server_response);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Convenience test to ensure that a valid template request object is contained within
     *
     * @return - true or false, depending on validity
     */
    private boolean isRequestValid() {
        // -1 is the default for an absent extra. -343 and the "invalid_" strings are also
        // rejected.
        return (placementId != null && !placementId.equals("invalid_pl_id") &&
                layoutUrl != null && !layoutUrl.equals("invalid_layout_url") &&
                creativeFormatId != -1 && creativeFormatId != -343 &&
                creativeCount != -1 && creativeCount != -343);

    }


    /**
     * Performs all necessary business logic to select a template: the AB Test template
     * is tried first, then the default layout URL, then the cached template URL.
     *
     * @param intent - Intent received from the calling client
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Raises the worker thread's priority while templates are fetched.
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

        placementId = intent.getStringExtra("com.lanvalor.sdk.extra.PLACEMENT_ID");
        layoutUrl = intent.getStringExtra("com.lanvalor.sdk.extra.LAYOUT_URL");
        creativeCount = intent.getIntExtra("com.lanvalor.sdk.extra.CREATIVE_COUNT", -1);
        creativeFormatId = intent.getIntExtra("com.lanvalor.sdk.extra.CREATIVE_FORMAT_ID", -1);
        abTestId = intent.getStringExtra("com.lanvalor.sdk.extra.AB_TEST_ID");

        if (isRequestValid() == true) {

            String server_response, test_url;
            // The fallback order is the AB test URL, then the layout URL, then the cached template
            // URL. The first response that is not "invalid_template_response" is broadcast, and at
            // most one broadcast is sent.
            test_url = lookupAbTemplate(abTestId);

            if ((server_response = new TemplateFetcher(test_url).fetch()).equals("invalid_template_response")) {
                if ((server_response = new TemplateFetcher(layoutUrl).fetch()).equals("invalid_template_response")) {
                    // The scroll offset is always 0 here.
                    String template_url = selectTemplate(creativeFormatId, creativeCount, 0);
                    if ((server_response = new TemplateFetcher(template_url).fetch()).equals("invalid_template_response")) {
                        // When every source fails, no broadcast is sent to the caller.
                        YMLogger.e("TemplateDataService", "Unable to retrieve valid template data from storage or server");
                    } else { //Cache URL Success
                        YMLogger.i("TemplateDataService", "Using Cached Template URL for Placement - " + placementId);
                        broadcastTemplate(placementId, server_response);
                    }
                } else {  //Layout URL Success
                    YMLogger.i("TemplateDataService", "Using Default Template URL for Placement - " + placementId);
                    broadcastTemplate(placementId, server_response);
                }
            } else {  //AB Test Template Success
                YMLogger.i("TemplateDataService", "Using AB Test Template for Placement - " + placementId);
                broadcastTemplate(placementId, server_response);
            }
        }
    }
}
