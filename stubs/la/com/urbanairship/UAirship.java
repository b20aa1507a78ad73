// Stand-in for the Urban Airship SDK (com.urbanairship.UAirship): the push and in-app message managers of a
// device that never receives pushes from a server.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.iam.InAppMessageManager;
import com.urbanairship.push.PushManager;

public class UAirship {
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;
    private static Application application;

    public final PushManager pushManager;
    public final InAppMessageManager inAppMessageManager = new InAppMessageManager();

    UAirship(Application application) {
        this.pushManager = new PushManager(application);
    }

    /**
     * The options argument is ignored here, while the SDK configures itself from it.
     */
    public static synchronized void takeOff(Application app, AirshipConfigOptions options, OnReadyCallback callback) {
        if (sharedAirship != null) {
            return;
        }
        application = app;
        sharedAirship = new UAirship(app);
        if (callback != null) {
            callback.onAirshipReady(sharedAirship);
        }
    }

    /** Tears the airship down; takeOff may run again afterwards. */
    public static synchronized void land() {
        sharedAirship = null;
        application = null;
    }

    public static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
