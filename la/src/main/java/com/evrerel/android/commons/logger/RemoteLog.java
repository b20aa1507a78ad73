package com.evrerel.android.commons.logger;

import android.content.Context;
import android.util.Log;

/**
 * Messages worth reporting from the field. They go to the log under this tag; no crash
 * reporter is bundled.
 */
public final class RemoteLog {
    private static final String TAG = "RemoteLog";

    private RemoteLog() {
    }

    public static void d(String message, Context context) {
        Log.d(TAG, message);
    }

    public static void e(String message, Context context) {
        Log.e(TAG, message);
    }
}
