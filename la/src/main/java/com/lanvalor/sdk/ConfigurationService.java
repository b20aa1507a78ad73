package com.lanvalor.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalor.sdk.util.HashUtil;
import com.lanvalor.sdk.util.YMLogger;

/**
 * IntentService implementation to retrieve Configuration data from the Config servers.
 */
public class ConfigurationService extends IntentService {

    /**
     * Default Constructor
     */
    public ConfigurationService() {
        // Intents run one at a time on a worker thread with this name.
        super("ConfigurationService");
    }


    /**
     * Wrapper to the request helper for the configuration URL
     *
     * @param value - URL to request
     * @return the server response, or null if none was received
     */
    private String digest(String value) {
        return HashUtil.digest(value);
    }


    /**
     * Gets the required Intent and extracts required data to build a
     * Configuration URL and fetch the JSON data from the servers
     *
     * @param intent - full Intent object
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        String configUrl = intent.getStringExtra("com.lanvalor.sdk.extra.CONFIGURATION_URL");
        String appId = intent.getStringExtra("com.lanvalor.sdk.extra.APP_ID");

        if (configUrl != null && appId != null) {
            // The app ID is appended directly to the URL, with no separator or encoding added
            // here.
            String query = configUrl + appId;
            query = digest(query);
            if (query != null) {
                // The data is stored before the broadcast, so receivers of the update event can
                // read the new configuration.
                ConfigStore.store(query);
                Intent broadcast = new Intent("com.lanvalor.sdk.action.CONFIGURATION_DATA_UPDATED");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
            } else {
                // No broadcast is sent on failure, so listeners only ever hear about successful
                // updates.
                YMLogger.e("ConfigurationService", "No valid response received from config server");
            }
        } else {
            YMLogger.e("ConfigurationService", "Invalid URL or App ID sent to service");
        }
    }
}
