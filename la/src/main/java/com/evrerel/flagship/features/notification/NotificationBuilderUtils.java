/*
 * Two static helpers: one resolves the app's display name from its ApplicationInfo, the other
 * draws a random int to use as a notification id.
 */
package com.evrerel.flagship.features.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Random;

public final class NotificationBuilderUtils {
    public static String getAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label has no string resource, so the package manager's
            // label is used instead.
            return stringId == 0 ? context.getPackageManager().getApplicationLabel(applicationInfo).toString() : context.getString(stringId);
        } catch (Throwable e) {
            // Any Throwable while resolving the label is swallowed and an empty name is returned
            // instead.
            return "";
        }
    }

    /**
     * @return random id in a range [0, Integer.MAX_VALUE)
     */
    public static int generateNotifId() {
        // A new Random is made per call, and nothing stops two calls from returning the same id.
        Random rand = new Random();
        return rand.nextInt(Integer.MAX_VALUE);
    }
}
