/*
 * Allows cellular syncing only when the offline-reading setting is on and download-only-on-Wi-Fi
 * is off. Both settings are read on every call from the stored preferences for this context.
 */
package com.selrator.content;

import android.content.Context;

import com.selrator.sync.SyncSettings;

public final class SettingsBasedContentManagerEnvironment extends DefaultContentManagerEnvironment {
    private final Context context;
    private final SyncSettings syncSettings;

    public SettingsBasedContentManagerEnvironment(Context context, SyncSettings syncSettings) {
        super(context);
        this.context = context;
        this.syncSettings = syncSettings;
    }

    @Override
    public boolean canSyncOnCellular() {
        return SyncSettings.isOfflineReadingEnabled(context) && !SyncSettings.isDownloadOnlyOnWifiEnabled(context);
    }

}
