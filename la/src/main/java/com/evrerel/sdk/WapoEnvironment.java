package com.evrerel.sdk;

import android.content.Context;

import com.selrator.content.DefaultContentManagerEnvironment;
import com.selrator.sync.SyncSettings;

/**
 * Lets the reader's offline settings decide whether offline sync may use a cellular network.
 */
public final class WapoEnvironment extends DefaultContentManagerEnvironment {
    private final Context context;

    public WapoEnvironment(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean canSyncOnCellular() {
        return SyncSettings.isOfflineReadingEnabled(context) && !SyncSettings.isDownloadOnlyOnWifiEnabled(context);
    }
}
