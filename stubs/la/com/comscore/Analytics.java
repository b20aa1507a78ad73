// Stand-in for comScore's analytics SDK (com.comscore.Analytics): records the app's foreground state, sends nothing.
package com.comscore;

public final class Analytics {
    private static int foregroundCount;

    private Analytics() {
    }

    public static synchronized void notifyEnterForeground() {
        foregroundCount++;
    }

    public static synchronized void notifyExitForeground() {
        if (foregroundCount > 0) {
            foregroundCount--;
        }
    }

    public static synchronized boolean isInForeground() {
        return foregroundCount > 0;
    }
}
