package com.selrator.content;

/**
 * The network conditions offline sync runs under.
 */
public interface ContentManagerEnvironment {
    boolean isOnWiFi();

    boolean canSyncOnCellular();
}
