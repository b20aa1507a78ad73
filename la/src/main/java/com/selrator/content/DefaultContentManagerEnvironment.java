/*
 * Reports network conditions for syncing: Wi-Fi state comes from the device, and cellular syncing
 * is refused unless a subclass overrides it.
 */
package com.selrator.content;

import android.content.Context;

import com.evrerel.android.commons.util.ReachabilityUtil;

public class DefaultContentManagerEnvironment implements ContentManagerEnvironment {
    private final Context context;

    public DefaultContentManagerEnvironment(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isOnWiFi() {
        return ReachabilityUtil.isOnWiFi(context);
    }

    @Override
    public boolean canSyncOnCellular() {
        return false;
    }

}
