package com.evrerel.flagship.analyticsbase;

import android.app.Activity;

/**
 * Collection on/off control plus sending state views and actions with their data.
 */
public interface TrackingManager {
    void pauseCollection();

    void resumeCollection(Activity activity);

    void trackAction(String str, MeasurementMap measurementMap);

    void trackState(String str, MeasurementMap measurementMap);
}
