/*
 * Reads the active network from ConnectivityManager and answers two questions about it.
 */
package com.evrerel.android.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public final class ReachabilityUtil {
    private ReachabilityUtil() {
    }

    /**
     * Counts a network that is still connecting, unlike isOnWiFi.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isOnWiFi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Needs a Wi-Fi network that is fully connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network gives null, which both checks turn
        // into false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
