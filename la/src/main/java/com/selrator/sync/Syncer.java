package com.selrator.sync;

/**
 * Can be used in conjunction with Sync adapter to perform actual syncing routines.
 */
@SuppressWarnings("unused")
public interface Syncer {
    /**
     * Runs one sync pass; SyncAdapter logs anything it throws.
     */
    void sync();
}
