package com.evrerel.android.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.UUID;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
    private static final String PREFS = "DeviceUtils";
    private static final String KEY_DEVICE_ID = "deviceId";

    private DeviceUtils() {
    }

    /**
     * An id made once per installation and kept in the app's preferences.
     */
    public static synchronized String getUniqueDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
