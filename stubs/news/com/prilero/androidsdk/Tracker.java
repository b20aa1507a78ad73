// Stand-in for the engaged-time analytics SDK (Prilero Android SDK), which no registry here serves.
// It logs the views and interactions the app tells it of, with the account and the user type; it sends
// nothing.
package com.prilero.androidsdk;

import android.content.Context;

import java.util.List;

/**
 * All state is static: trackView logs only between setupTracker and stopTracker, userInteracted
 * logs regardless, and the subdomain, section, author and referrer setters discard their
 * arguments.
 */
public final class Tracker {
    private static final String TAG = "Tracker";

    private static String accountId;
    private static boolean running;
    private static String viewId;
    private static String userType = "anonymous";

    private Tracker() {
    }

    public static void setupTracker(String accountId, String domain, Context context, boolean usePong) {
        Tracker.accountId = accountId;
        running = true;
        Logger.d(TAG, "Tracker set up for " + accountId + " on " + domain);
    }

    public static void setSubdomain(String subdomain) {
    }

    public static void trackView(Context context, String viewId, String title) {
        if (!running) return;
        Tracker.viewId = viewId;
        Logger.d(TAG, "View " + viewId + " (" + title + ") for " + userType + " user of " + accountId);
    }

    public static void setSections(List<String> sections) {
    }

    public static void setAuthors(List<String> authors) {
    }

    public static void setUserPaid() {
        userType = "paid";
    }

    public static void setUserLoggedIn() {
        userType = "logged-in";
    }

    public static void setUserAnonymous() {
        userType = "anonymous";
    }

    public static void userLeftView(String viewId) {
        if (viewId.equals(Tracker.viewId)) Tracker.viewId = null;
    }

    public static void userInteracted() {
        Logger.d(TAG, "Interaction on " + viewId);
    }

    public static void setPushReferrer(String pushReferrer) {
    }

    public static void setAppReferrer(String appReferrer) {
    }

    public static void stopTracker() {
        running = false;
        viewId = null;
    }
}
