package com.evrerel.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets by file name, each loaded once. A name is looked up as
 * given and then under "fonts/".
 */
public final class TypefaceCache {
    private static final String TAG = TypefaceCache.class.getSimpleName();
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceCache() {
    }

    /**
     * Returns null when no asset has that name.
     */
    public static Typeface getTypeface(Context context, String name) {
        if (name == null) {
            return null;
        }
        synchronized (CACHE) {
            if (CACHE.containsKey(name)) {
                return CACHE.get(name);
            }
            Typeface typeface = null;
            for (String path : new String[] {name, "fonts/" + name}) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
                    break;
                } catch (RuntimeException e) {
                    Log.d(TAG, "No font asset " + path);
                }
            }
            CACHE.put(name, typeface);
            return typeface;
        }
    }
}
