// Stand-in for comScore's older analytics SDK (com.comscore.analytics.comScore): foreground notices, handed on to the
// com.comscore.Analytics stand-in; sends nothing.
package com.comscore.analytics;

import com.comscore.Analytics;

public final class comScore {
    private comScore() {
    }

    public static void onEnterForeground() {
        Analytics.notifyEnterForeground();
    }

    public static void onExitForeground() {
        Analytics.notifyExitForeground();
    }
}
