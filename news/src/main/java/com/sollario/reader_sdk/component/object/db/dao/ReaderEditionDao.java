/*
 * Room DAO for ReaderEdition rows that inherits the shared page-collection operations and adds two
 * lookups, each reading one column of the row whose id matches the given value.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

@Dao
public abstract class ReaderEditionDao extends PageCollectionDao<ReaderEdition> {

    @Override
    protected String getTableName() {
        return "ReaderEdition";
    }

    /**
     * Both lookups return null when no row has that id or the column holds NULL.
     */
    @Query("SELECT `publicationId` FROM ReaderEdition WHERE `id` = :editionGuid")
    public abstract String getPubGuidForEditionGuid(String editionGuid);

    @Query("SELECT `mPopupListUrl` FROM ReaderEdition WHERE `id` = :editionGuid")
    public abstract String getPopupListUrlForEditionGuid(String editionGuid);
}
