package com.dorbeza;

import android.os.Looper;

import com.evrerel.sdk.WapoSDK;
import com.main.paywall.database.DataHelper;
import com.urbanairship.UAirship;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the LA app. Every test gets a new application, but the app's singletons live on
 * in the test JVM: reset() drops them after a test, as a new process would, so the next
 * application wires its own.
 */
public final class LaTestSupport {
    private LaTestSupport() {
    }

    public static void reset() {
        // The app's request queues stop, as their process would end.
        if (WapoSDK.getRequestQueue() != null) {
            WapoSDK.getRequestQueue().stop();
        }
        WapoSDK.mContentManager = null;
        WapoSDK.ContentMgr.sContentManager = null;
        WapoSDK.UrlHelper.sUrlHelperImpl = null;
        WapoSDK.AdView.sAdViewFactory = null;
        WapoSDK.Alerts.sAlertsManager = null;
        WapoSDK.FactoryInjector.sPageFactory = null;
        WapoSDK.FactoryInjector.sArticleFactory = null;
        WapoSDK.FactoryInjector.sMenuFactory = null;
        clear(WapoSDK.AppController.class, "sMainAppController");
        clear(DataHelper.class, "dbHelper");
        clear(com.evrerel.android.commons.config.ConfigManager.class, "sInstance");
        clear(com.dorbeza.specialsection.ThirdPartyContentManager.class, "mInstance");
        clear(com.dorbeza.paywall.network.LATAPIConnector.class, "mInstance");
        clear(com.dorbeza.mainapp.MainLATTrackerImpl.class, "instance");
        UAirship.land();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, and lets background work answer, for the given time. */
    public static void idleFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
