package com.dorbeza;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.evrerel.LaTesting;
import com.evrerel.sdk.WapoSDK;
import com.main.paywall.database.DataHelper;
import com.main.paywall.util.IabHelper;
import com.urbanairship.UAirship;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // The app's and the test's request queues stop, as their process would end. What their
        // dispatchers, the live blog loads and the Rx I/O threads are still fetching lands now, while
        // this test's views are up, not in the next test's main looper.
        List<RequestQueue> queues = new ArrayList<>(LaTesting.imageQueues);
        LaTesting.imageQueues.clear();
        if (WapoSDK.getRequestQueue() != null) {
            queues.add(WapoSDK.getRequestQueue());
        }
        List<Thread> dispatchers = new ArrayList<>();
        for (RequestQueue queue : queues) {
            queue.stop();
            dispatchers.addAll(Arrays.asList((Thread[]) get(queue, "mDispatchers")));
            dispatchers.add((Thread) get(queue, "mCacheDispatcher"));
        }
        idleUntil(() -> {
            // The request a dispatcher was handling can clear the stop's interrupt: it is told again.
            dispatchers.forEach(Thread::interrupt);
            return dispatchers.stream().noneMatch(Thread::isAlive)
                    && Thread.getAllStackTraces().keySet().stream().noneMatch(LaTestSupport::loading)
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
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
        clear(com.evrerel.flagship.features.pagebuilder.scoreboards.misc.SportsRetrofit.class, "network");
        UAirship.land();
        IabHelper.PlayStoreStandIn.reset();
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

    /** Whether the thread is a live blog load, an OkHttp call (the scoreboards'), or an Rx I/O thread at work. */
    private static boolean loading(Thread thread) {
        return thread.getName().equals("LiveBlog") || thread.getName().startsWith("OkHttp http")
                || thread.getName().startsWith("RxIoScheduler-")
                && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED);
    }

    private static Object get(RequestQueue queue, String field) {
        try {
            Field f = RequestQueue.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(queue);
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
