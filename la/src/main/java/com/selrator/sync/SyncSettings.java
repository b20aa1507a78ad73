package com.selrator.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrator.content.ContentManagerEnvironment;

/**
 * Contains a list of "should sync" checks
 */
@SuppressWarnings("unused")
public class SyncSettings {
    public final String prefFileName;

    /**
     * Must be assigned before getDefaultInstance() is called.
     */
    public static SyncSettings instance;

    public SyncSettings(String prefFileName) {
        this.prefFileName = prefFileName;
    }

    public static SyncSettings getDefaultInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must set the default instance first");
        }

        return instance;
    }

    public static boolean isSectionEnabled(Context context, String sectionId) {
        // The section id is used directly as the key in the default preferences; sections never
        // set are disabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sectionId, false);
    }

    /**
     * Whether or not to enable prefetching of images
     */
    public static boolean isPrefetchImagesAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDownloadImages", false);
    }

    /**
     * Whether or not to restrict syncing to Wifi connections only
     */
    public static boolean isDownloadOnlyOnWifiEnabled(Context context) {
        // Defaults to true, so until the user changes it syncs off Wi-Fi are restricted.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDownloadOnWifi", true);
    }

    /**
     * Whether or not to sync the content even if the activity is not visible
     */
    public static boolean isOfflineReadingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefOfflineReading", false);
    }

    public final int getLiveActivityCount(Context context) {
        // The counter lives in the prefFileName file, apart from the user settings in the default
        // preferences.
        SharedPreferences prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefs.getInt("LIVE_ACTIVITY_COUNT", 0);
    }

    public final void setLiveActivityCount(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LIVE_ACTIVITY_COUNT", value);
        // apply() writes to disk asynchronously; later reads in this process already see the new
        // value.
        editor.apply();
    }

    public final Long getLastDownloadedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // -1 when no download time was ever stored.
        return prefs.getLong("LAST_DOWNLOADED_TIME", -1);
    }

    /**
     * Which parts of a given section may be synced
     *
     * @param sectionId The stable ID of a section
     * @param context   An Android context
     * @param env       The environment this is called from
     * @return the allowed sync parameters
     */
    public SyncSectionParams canSyncSection(String sectionId, Context context, ContentManagerEnvironment env) {
        // The base class allows nothing; subclasses decide.
        return SyncSectionParams.nothing();
    }

    public static final class SyncSectionParams {

        public final boolean canSyncSection;
        public final boolean canPrefetchImages;
        public final boolean canPrefetchArticles;

        public SyncSectionParams(boolean canSyncSection, boolean canPrefetchImages, boolean canPrefetchArticles) {
            this.canSyncSection = canSyncSection;
            this.canPrefetchImages = canPrefetchImages;
            this.canPrefetchArticles = canPrefetchArticles;
        }

        /**
         * A full sync always allows article prefetch; only image prefetch varies.
         */
        public static SyncSectionParams full(boolean canPrefetchImages) {
            return new SyncSectionParams(true, canPrefetchImages, true);
        }

        public static SyncSectionParams nothing() {
            return new SyncSectionParams(false, false, false);
        }
    }
}
