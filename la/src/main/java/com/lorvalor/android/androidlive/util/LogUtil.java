package com.lorvalor.android.androidlive.util;

/**
 * Logging switch of the live views.
 */
public final class LogUtil {
    public static boolean DEBUG = true;

    private LogUtil() {
    }
}
