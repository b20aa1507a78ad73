package com.evrerel.sdk;

import com.selrator.sync.Syncer;

/**
 * Downloads the sections that the sync settings allow, with their articles and images, and returns
 * once that is done.
 */
public class WapoSyncer implements Syncer {
    @Override
    public void sync() {
        WapoSDK.getContentManager().syncSections().toBlocking().lastOrDefault(null);
    }
}
