package com.evrerel.sdk.crashwrapper;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting: the session and user that handled exceptions are reported under. Reports go
 * to the log.
 */
public final class CrashWrapper {
    private static final String TAG = "CrashWrapper";
    private static boolean started;
    private static String userIdentifier;

    private CrashWrapper() {
    }

    public static synchronized void initAndStartSession(Context context) {
        started = true;
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void logException(Throwable throwable) {
        if (started) {
            Log.e(TAG, "Handled exception (user " + userIdentifier + ")", throwable);
        }
    }
}
