/*
 * Defines the analytics backend contract: pausing and resuming collection, and sending actions or
 * states with a MeasurementMap.
 */
package com.evrerel.flagship.analyticsbase;

import android.app.Activity;

public interface TrackingManager {
    void pauseCollection();

    void resumeCollection(Activity activity);

    void trackAction(String action, MeasurementMap measurementMap);

    void trackState(String state, MeasurementMap measurementMap);
}
