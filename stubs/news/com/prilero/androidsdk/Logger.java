// Stand-in for the logger of the engaged-time analytics SDK (Prilero Android SDK), which no registry
// here serves: it writes to logcat.
package com.prilero.androidsdk;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
