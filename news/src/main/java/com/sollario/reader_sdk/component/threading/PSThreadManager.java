package com.sollario.reader_sdk.component.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the SDK's background work: a shared pool for general tasks, one single thread for work
 * that must stay in order (cache records), one thread for page processing, and the main looper
 * for UI work.
 */
public class PSThreadManager {

    private static PSThreadManager sInstance;

    private final ExecutorService mPool;
    private final ExecutorService mSingleThread;
    private final ExecutorService mPageProcess;
    private final Handler mUiHandler;

    private PSThreadManager() {
        mPool = Executors.newCachedThreadPool(factory("PS_pool"));
        mSingleThread = Executors.newSingleThreadExecutor(factory("PS_single"));
        mPageProcess = Executors.newSingleThreadExecutor(factory("PS_page"));
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized PSThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PSThreadManager();
        }
        return sInstance;
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Future<?> submit(Runnable runnable) {
        return mPool.submit(runnable);
    }

    /**
     * The name is given to the worker thread while the task runs, which helps when reading traces.
     */
    public Future<?> submit(final Runnable runnable, final String name) {
        return mPool.submit(named(runnable, name));
    }

    /**
     * Runs a task on the single worker thread; the name says what the task is in the log when it
     * fails.
     */
    public Future<?> submitSingleThreadTask(Runnable runnable, String name) {
        return mSingleThread.submit(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                android.util.Log.e("PS_PSThreadManager", "Task failed: " + name, e);
                throw e;
            }
        });
    }

    public Future<?> submitPageProcessTask(Runnable runnable) {
        return mPageProcess.submit(runnable);
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts to the main looper.
     */
    public void submitOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    private static Runnable named(final Runnable runnable, final String name) {
        return () -> {
            Thread thread = Thread.currentThread();
            String oldName = thread.getName();
            if (name != null) {
                thread.setName(name);
            }
            try {
                runnable.run();
            } finally {
                thread.setName(oldName);
            }
        };
    }

    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
