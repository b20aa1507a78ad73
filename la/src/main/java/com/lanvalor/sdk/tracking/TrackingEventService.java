/*
 * Sends tracking events as HTTP requests off the calling thread. report packs an event's URL
 * arguments into an intent and starts the service. onHandleIntent, which IntentService runs one
 * intent at a time on a worker thread, appends those arguments to the event base URL, makes the
 * request and logs the outcome.
 */
package com.lanvalor.sdk.tracking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lanvalor.sdk.SdkConfig;
import com.lanvalor.sdk.util.HashUtil;
import com.lanvalor.sdk.util.YMLogger;

public class TrackingEventService extends IntentService {

    private static final String EXTRA_EVENT_URL_ARGUMENTS =
            "com.lanvalor.sdk.extra.EVENT_URL_ARGUMENTS";

    public static void report(Context c, TrackingEvent event) {
        if (c != null) {
            Intent i = new Intent(c, TrackingEventService.class);
            // Only the serialized argument string travels in the intent, not the event object.
            i.putExtra(EXTRA_EVENT_URL_ARGUMENTS, event.toUrlArguments());
            c.startService(i);
        } else {
            YMLogger.w("TrackingEventService", "Attempted to start service with null context");
        }
    }

    public TrackingEventService() {
        super("TrackingEventService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        String eventArguments = intent.getStringExtra(EXTRA_EVENT_URL_ARGUMENTS);
        if (eventArguments != null) {
            String url = SdkConfig.getEventBaseUrl() + eventArguments;
            // A response equal to "invalid_resp" counts as failure; in either case the event is
            // not retried.
            if (HashUtil.request(url).equals("invalid_resp")) {
                YMLogger.w("TrackingEventService", "Unsuccessfully reported tracking event");
            } else {
                YMLogger.i("TrackingEventService", "Successfully reported tracking event");
            }
        }
    }
}
