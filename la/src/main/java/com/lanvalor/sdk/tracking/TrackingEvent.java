package com.lanvalor.sdk.tracking;

import com.lanvalor.sdk.YMSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One event of a placement to report to the event server, such as an impression or a click.
 */
public class TrackingEvent {

    private final String event;
    private final String placementId;

    public TrackingEvent(String event, String placementId) {
        this.event = event;
        this.placementId = placementId;
    }

    /** The event as the query of the event URL, e.g. "?event=click&placement_id=p1&app_id=a1". */
    public String toUrlArguments() {
        return "?event=" + encode(event) + "&placement_id=" + encode(placementId) + "&app_id="
                + encode(YMSdk.getAppId());
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }
}
