// Stand-in for the Urban Airship SDK (com.urbanairship.Autopilot): takes off with the Autopilot class that the
// manifest names in its "com.urbanairship.autopilot" meta-data.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Autopilot implements UAirship.OnReadyCallback {
    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying()) {
            return;
        }
        Autopilot autopilot = new Autopilot();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData != null ? info.metaData.getString(AUTOPILOT_MANIFEST_KEY) : null;
            if (className != null) {
                autopilot = (Autopilot) Class.forName(className).newInstance();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load the autopilot class", e);
        }
        if (autopilot.allowEarlyTakeOff(application)) {
            UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application), autopilot);
        }
    }

    public boolean allowEarlyTakeOff(Context context) {
        return true;
    }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        // This stub returns fresh empty options, unlike Urban Airship, whose default returns null
        // so take-off loads options from airshipconfig.properties.
        return new AirshipConfigOptions();
    }

    @Override
    public void onAirshipReady(UAirship airship) {
    }
}
