package com.lanvalor.sdk.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded assets by URL, in memory; the least recently used go first once an eighth of the heap is taken.
 */
public class BitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    public static BitmapCache instance() {
        return INSTANCE;
    }

    public boolean contains(String url) {
        return url != null && cache.get(url) != null;
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
