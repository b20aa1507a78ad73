// Stand-in for the Meldelio analytics SDK (com.meldelio.Meldelio): keeps the account it was bootstrapped
// with and the screen it was last told about; sends nothing.
package com.meldelio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Meldelio {
    private static String accountId;
    private static String appId;
    private static boolean debug;
    private static boolean collecting = true;
    private static String lastState;
    private static final Map<String, Object> lastData = new HashMap<>();

    private Meldelio() {
    }

    public static synchronized void bootstrap(Context context, String accountId, String appId, boolean debug) {
        Meldelio.accountId = accountId;
        Meldelio.appId = appId;
        Meldelio.debug = debug;
        // A new session: nothing tracked yet.
        lastState = null;
        lastData.clear();
    }

    public static synchronized void setCollecting(boolean collecting) {
        Meldelio.collecting = collecting;
    }

    public static synchronized void track(String name, Map<String, Object> data) {
        if (!collecting || appId == null) {
            return;
        }
        lastState = name;
        lastData.clear();
        lastData.putAll(data);
    }

    public static synchronized String getLastState() {
        return lastState;
    }
}
