package com.sollario.downloads;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.sollario.downloads.cache.BufferedDiskBasedCache;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The one Volley request queue of the reader, and the files it keeps responses in.
 */
public class RequestQueueSingleton {

    private static RequestQueueSingleton sInstance;

    private RequestQueue mRequestQueue;
    private Cache mCache;

    public static synchronized RequestQueueSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new RequestQueueSingleton();
        }
        return sInstance;
    }

    /**
     * Creates and starts the queue on first call; later calls do nothing.
     */
    public synchronized void initaliseMeOnce(Context context, String cachePath) {
        if (mRequestQueue == null) {
            mCache = new BufferedDiskBasedCache(new File(cachePath, "volley"));
            mRequestQueue = new RequestQueue(mCache, new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Queues a request, tagged with its url so it can be cancelled by it.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            throw new IllegalStateException("request queue not initialised");
        }
        request.setTag(request.getUrl());
        mRequestQueue.add(request);
    }

    public void cancelDownload(String url, String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag != null ? tag : url);
        }
    }

    /**
     * Keeps a good response in the queue's cache under its url.
     */
    public void fileWasGood(String url, Cache.Entry entry) {
        if (mCache != null && url != null && entry != null) {
            mCache.put(url, entry);
        }
    }

    /**
     * Writes a response's bytes into the directory, named by its cache key.
     */
    public void fileWasGood(String key, File directory, Cache.Entry entry) throws IOException {
        if (entry != null && entry.data != null) {
            FileUtils.writeByteArrayToFile(new File(directory, BufferedDiskBasedCache.getFilenameForKey(key)), entry.data);
        }
    }

    /**
     * Reads a file written by fileWasGood back into a cache entry.
     */
    public Cache.Entry getEntryFromDisk(File file) throws IOException {
        Cache.Entry entry = new Cache.Entry();
        entry.data = FileUtils.readFileToByteArray(file);
        entry.lastModified = file.lastModified();
        return entry;
    }
}
