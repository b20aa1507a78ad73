package com.evrerel.adsinf.util;

import android.util.Log;

/**
 * {@link android.util.Log }Android utility
 * for logging information
 *
 */
public final class LogUtil {
    /**
     * Defaults to false, so d() prints nothing until a caller sets this to true.
     */
    public static boolean forceDebug;

    /**
     * Debug Log call with the tag and message
     *
     * @param tag tag for the log
     * @param msg Message for the log
     */
    public static void d(String tag, String msg) {
        if (isLoggable()) {
            Log.d(tag, msg);
        }
    }



    private static boolean isLoggable() {
        return forceDebug;
    }
}
