/*
 * A Room DAO for the DownloadEntry table, keyed by editionGuid. It offers single-row lookup and
 * delete, the full list as a plain list or as LiveData, and a filtered LiveData stream.
 * getDistinctEntries feeds getAllEntries into a DistinctLiveData whose equality check is
 * sameEntries, so observers are not re-notified when a new list holds the same field values.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;

import java.util.List;

/**
 * The download entries of editions.
 */
@Dao
public abstract class EditionDao implements BaseDao<DownloadEntry> {

    /**
     * Returns null when no row has this guid.
     */
    @Query("SELECT * FROM DownloadEntry WHERE editionGuid = :editionGuid")
    public abstract DownloadEntry getDownloadEntry(String editionGuid);

    /**
     * Deletes the entry of the edition.
     */
    @Query("DELETE FROM DownloadEntry WHERE editionGuid = :editionGuid")
    public abstract void deleteDownloadEntry(String editionGuid);

    @Query("SELECT * from DownloadEntry")
    public abstract List<DownloadEntry> getDownloadEntries();

    /**
     * Room re-runs this query and emits a new list object whenever the DownloadEntry table
     * changes, even if the rows are unchanged.
     */
    @Query("SELECT * from DownloadEntry")
    public abstract LiveData<List<DownloadEntry>> getAllEntries();

    /**
     * The entries, emitted again only when the list really changed (same entries in another
     * object do not count as a change).
     */
    public LiveData<List<DownloadEntry>> getDistinctEntries() {
        return new DistinctLiveData<List<DownloadEntry>>() {
            @Override
            protected boolean equals(List<DownloadEntry> newObj, List<DownloadEntry> lastObj) {
                // Field-by-field comparison, because a freshly loaded list always holds new
                // objects.
                return sameEntries(newObj, lastObj);
            }

            @Override
            protected LiveData<List<DownloadEntry>> load() {
                return getAllEntries();
            }
        }.asLiveData();
    }

    private static boolean sameEntries(List<DownloadEntry> a, List<DownloadEntry> b) {
        // Both null gives true and one null gives false. Two non-null lists of different sizes
        // give false, since they are distinct objects.
        if (a == null || b == null || a.size() != b.size()) {
            return a == b;
        }
        // Compares by position, so the same entries in another order count as a change.
        for (int i = 0; i < a.size(); i++) {
            DownloadEntry x = a.get(i);
            DownloadEntry y = b.get(i);
            // zipLocation may be null on either side. The other three fields must all match.
            if (!x.getEditionGuid().equals(y.getEditionGuid()) || x.getState() != y.getState()
                    || x.getTimestamp() != y.getTimestamp()
                    || (x.getZipLocation() == null ? y.getZipLocation() != null : !x.getZipLocation().equals(y.getZipLocation()))) {
                return false;
            }
        }
        return true;
    }
}
