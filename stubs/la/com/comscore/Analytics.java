// Stand-in for comScore's analytics SDK (com.comscore.Analytics): takes the app's foreground changes, sends nothing.
package com.comscore;

public final class Analytics {
    private Analytics() {
    }

    public static synchronized void notifyEnterForeground() {
    }

    public static synchronized void notifyExitForeground() {
    }
}
