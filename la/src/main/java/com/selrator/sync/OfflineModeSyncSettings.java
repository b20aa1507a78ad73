package com.selrator.sync;

import android.content.Context;

import com.selrator.content.ContentManagerEnvironment;

public final class OfflineModeSyncSettings extends SyncSettings {

    public OfflineModeSyncSettings(String prefFileName) {
        super(prefFileName);
    }

    private static boolean canRunAccordingToSettings(ContentManagerEnvironment env, Context context) {
        // True on Wi-Fi, or on any network once the Wi-Fi-only setting is off; that setting
        // defaults to on.
        return env.isOnWiFi() || !isDownloadOnlyOnWifiEnabled(context);
    }

    /*
     * Syncs come in two flavors: background and foreground. Background is when no activity
     * of the app is live. Foreground is when at least one is.
     *
     * When running in background, only user controlled preferences matter.
     */
    private static SyncSectionParams syncInBackground(Context context, String sectionId, ContentManagerEnvironment env) {
        return isOfflineReadingEnabled(context)
                && isSectionEnabled(context, sectionId)
                && canRunAccordingToSettings(env, context)
                ? SyncSectionParams.full(isPrefetchImagesAllowed(context))
                : SyncSectionParams.nothing();
    }

    @Override
    public final SyncSectionParams canSyncSection(String sectionId, Context context, ContentManagerEnvironment env) {
        // No live activity counted means the app is in the background.
        boolean background = getLiveActivityCount(context) == 0;
        if (background) {
            return syncInBackground(context, sectionId, env);
        }

        // In the foreground with offline reading on, the same rules as background apply.
        if (isOfflineReadingEnabled(context)) {
            return syncInBackground(context, sectionId, env);
        }

        // Foreground without offline reading: the section syncs only, no image or article
        // prefetch, and the Wi-Fi setting is not checked.
        return isSectionEnabled(context, sectionId)
                ? new SyncSectionParams(true, false, false)
                : SyncSectionParams.nothing();
    }
}
