/*
 * Static helpers over Android SharedPreferences. setContext stores a context once, and every
 * getter and writer opens a private preferences file by name through it. Each writer makes one
 * edit and applies it.
 */
package com.sollario.reader_sdk.component.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's shared preferences: internal state ("ps_internal"), the user's settings
 * ("ps_user") and further named files.
 */
public class ReaderPreferences {

    private static final String INTERNAL = "ps_internal";
    private static final String USER = "ps_user";

    private static Context sContext;

    /**
     * Must be called before any other method, since getPrefs dereferences sContext. Keeping the
     * application context means a passed activity is not held by this static field.
     */
    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static SharedPreferences getPrefs(String name) {
        return sContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInternalPrefs() {
        return getPrefs(INTERNAL);
    }

    public static SharedPreferences getUserPrefs() {
        return getPrefs(USER);
    }

    public static void addPref(SharedPreferences prefs, String key, boolean value) {
        // apply saves in the background; a read right after sees the new value in memory, but the
        // disk write may not have finished yet.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void addInternalPref(String key, String value) {
        getInternalPrefs().edit().putString(key, value).apply();
    }

    public static void addInternalPref(String key, boolean value) {
        getInternalPrefs().edit().putBoolean(key, value).apply();
    }

    public static void addInternalPref(String key, int value) {
        getInternalPrefs().edit().putInt(key, value).apply();
    }

    public static void removeInternalPref(String key) {
        getInternalPrefs().edit().remove(key).apply();
    }
}
