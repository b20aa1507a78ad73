/*
 * Passes the ad views' network check on to the commons ReachabilityUtil.
 */
package com.evrerel.adsinf.util;

import android.content.Context;

/**
 * Network state for the ad views.
 */
public final class ReachabilityUtil {
    private ReachabilityUtil() {
    }

    public static boolean isConnectedOrConnecting(Context context) {
        return com.evrerel.android.commons.util.ReachabilityUtil.isConnectedOrConnecting(context);
    }
}
