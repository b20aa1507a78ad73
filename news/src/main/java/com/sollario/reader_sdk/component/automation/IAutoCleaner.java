/*
 * IAutoCleaner declares removal of downloaded editions: its settings are read and written through
 * a Context, saveEditionDownload records an edition id, and cleanUp, cleanUpDownloadedEditions and
 * setPurgeTimeInDays report a Boolean outcome through Listeners.SimpleResult callbacks instead of
 * a return value. The interval, selection timestamp and force flag are exposed through plain
 * getters and setters.
 */
package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import java.util.List;

/**
 * Deletes old downloaded editions.
 */
public interface IAutoCleaner {
    void readCleanUpSettings(Context context);

    void writeCleanUpSettings(Context context);

    void saveEditionDownload(Context context, String editionId);

    void cleanUp(Listeners.SimpleResult<Boolean> listener);

    void cleanUpDownloadedEditions(List<? extends PageCollection> editions, Listeners.SimpleResult<Boolean> resultListener);

    int getSelectedInterval();

    long getSelectionTimestamp();

    boolean isEnabled();

    boolean isForceCleanup();

    void setForceCleanup(boolean isEnabled);

    void setPurgeTimeInDays(boolean isImmediate, int time, boolean doImmediate, Listeners.SimpleResult<Boolean> resultListener);
}
