/*
 * Passes messages to android.util.Log only while DEBUG is true.
 */
package com.evrerel.android.commons.util;

import android.util.Log;

/**
 * Logging that can be switched off as a whole.
 */
public final class LogUtil {
    /**
     * Public and not final, so any code can set it to false at run time and silence all four
     * methods at once.
     */
    public static boolean DEBUG = true;

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (DEBUG) {
            Log.e(tag, message, t);
        }
    }
}
