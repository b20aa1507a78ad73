// Stand-in for the engaged-time analytics SDK (Prilero Android SDK), which no registry here serves.
// It keeps what the app tells it (account, current view, sections, authors, user type, referrers) and
// logs it; it sends nothing.
package com.prilero.androidsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    private static final String TAG = "Tracker";

    private static String accountId;
    private static String subdomain;
    private static boolean running;
    private static String viewId;
    private static String title;
    private static List<String> sections = new ArrayList<>();
    private static List<String> authors = new ArrayList<>();
    private static String userType = "anonymous";
    private static String pushReferrer;
    private static String appReferrer;

    private Tracker() {
    }

    public static void setupTracker(String accountId, String domain, Context context, boolean usePong) {
        Tracker.accountId = accountId;
        Tracker.subdomain = domain;
        running = true;
        Logger.d(TAG, "Tracker set up for " + accountId + " on " + domain);
    }

    public static void setSubdomain(String subdomain) {
        Tracker.subdomain = subdomain;
    }

    public static void trackView(Context context, String viewId, String title) {
        if (!running) return;
        Tracker.viewId = viewId;
        Tracker.title = title;
        sections = new ArrayList<>();
        authors = new ArrayList<>();
        Logger.d(TAG, "View " + viewId + " (" + title + ") for " + userType + " user of " + accountId);
    }

    public static void setSections(List<String> sections) {
        Tracker.sections = new ArrayList<>(sections);
    }

    public static void setAuthors(List<String> authors) {
        Tracker.authors = new ArrayList<>(authors);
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
        Tracker.pushReferrer = pushReferrer;
    }

    public static void setAppReferrer(String appReferrer) {
        Tracker.appReferrer = appReferrer;
    }

    public static void stopTracker() {
        running = false;
        viewId = null;
    }
}
