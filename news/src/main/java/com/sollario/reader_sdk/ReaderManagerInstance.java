package com.sollario.reader_sdk;

import android.app.Application;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

/**
 * Holds the app's one ReaderManager. The app creates and starts it through init; screens of the
 * SDK reach it through getInstance and, when the process was restarted under them, bring it back
 * with checkReaderManagerAlive.
 */
public class ReaderManagerInstance {

    private static ReaderManager sReaderManager;

    public static ReaderManager getInstance() {
        return sReaderManager;
    }

    /**
     * Keeps the manager and starts it with the API key; the listener gets the startup verdict.
     */
    public static void init(ReaderManager readerManager, String apiKey, ReaderManager.StartupListener startupListener) {
        sReaderManager = readerManager;
        readerManager.init(apiKey, startupListener);
    }

    /**
     * Tells the listener, on the UI thread, whether a started reader manager is available. A
     * manager that is gone, as after the process was restarted, is started again with the API
     * key it was last started with; with no key recorded the verdict is false.
     */
    public static void checkReaderManagerAlive(Application application, ReaderManager.StartupListener startupListener) {
        final ReaderManager readerManager = sReaderManager;
        if (readerManager != null && readerManager.isInitialized()) {
            if (startupListener != null) {
                startupListener.startupVerdict(true);
            }
            return;
        }
        if (readerManager != null && readerManager.isInitInProgress()) {
            // A start is already running: wait for it instead of starting another.
            PSThreadManager.getInstance().submit(() -> {
                while (readerManager.isInitInProgress()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                PSThreadManager.getInstance().submitOnUiThread(() -> {
                    if (startupListener != null) {
                        startupListener.startupVerdict(readerManager.isInitialized());
                    }
                });
            });
            return;
        }
        String apiKey = null;
        if (application != null) {
            ReaderPreferences.setContext(application);
            apiKey = ReaderPreferences.getInternalPrefs().getString("app_apikey", null);
        }
        if (TextUtils.isEmpty(apiKey)) {
            if (startupListener != null) {
                startupListener.startupVerdict(false);
            }
            return;
        }
        init(readerManager != null ? readerManager : new ReaderManager(application), apiKey, success ->
                PSThreadManager.getInstance().submitOnUiThread(() -> {
                    if (startupListener != null) {
                        startupListener.startupVerdict(success);
                    }
                }));
    }
}
