/*
 * Room DAO that specializes the generic page DAO for ReaderPage rows and supplies its table name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;

import com.sollario.reader_sdk.component.object.content.ReaderPage;

@Dao
public abstract class ReaderPageDao extends BaseReaderPageDao<ReaderPage> {

    @Override
    protected String getTableName() {
        // Matches the table the generated insert, update and delete statements target.
        return "ReaderPage";
    }
}
