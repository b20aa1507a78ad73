package com.lorvalor.android.androidlive.cache;

/**
 * Shared state of the live blog views.
 */
public final class AndroidLiveCache {
    /**
     * Whether live blog entries are drawn in night mode.
     */
    public static boolean IS_NIGHT_MODE;

    private AndroidLiveCache() {
    }
}
