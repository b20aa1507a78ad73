/*
 * Implements TrackingManager on Meldelio's static API. Pause and resume switch collection off and
 * on, and states and actions both go to Meldelio.track with the measurement map's HashMap, so
 * Meldelio sees no difference between them.
 */
package com.meldelio.tracking;

import android.app.Activity;
import android.content.Context;

import com.meldelio.Meldelio;
import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.TrackingManager;

/**
 * Hands the measurements to Meldelio: screen states and actions with their data.
 */
public final class MeldelioTrackingManager implements TrackingManager {

    public MeldelioTrackingManager(Context context) {
    }

    @Override
    public void pauseCollection() {
        Meldelio.setCollecting(false);
    }

    @Override
    public void resumeCollection(Activity activity) {
        Meldelio.setCollecting(true);
    }

    @Override
    public void trackAction(String action, MeasurementMap map) {
        Meldelio.track(action, map.getHashMap());
    }

    @Override
    public void trackState(String state, MeasurementMap map) {
        Meldelio.track(state, map.getHashMap());
    }
}
