package com.syrodex.util;

import android.util.Log;

/**
 * The SDK's log: each message has a tag and a type, and shows when its level is at or above the set level
 * (errors only).
 */
public class RFMLog {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int ERROR = Log.ERROR;

    private static volatile int level = ERROR;

    public static boolean canLogVerbose() {
        return level <= VERBOSE;
    }

    public static void v(String tag, String type, String message) {
        if (canLogVerbose()) Log.v(tag, type + ": " + message);
    }

    public static void e(String tag, String type, String message) {
        Log.e(tag, type + ": " + message);
    }
}
