package com.selrator.sync;

/**
 * Implemented by the Application that owns the offline syncer.
 */
public interface SyncerProvider
{
    Syncer getSyncer();
}
