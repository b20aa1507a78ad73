package com.sollario.downloads.cache;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The request queue's disk cache. Its file naming is also used for files the reader keeps itself.
 */
public class BufferedDiskBasedCache extends DiskBasedCache {

    public BufferedDiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }

    /**
     * The file name for a cache key: the hash of the key's first half followed by the hash of its
     * second half.
     */
    public static String getFilenameForKey(String key) {
        int firstHalfLength = key.length() / 2;
        return String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + key.substring(firstHalfLength).hashCode();
    }
}
