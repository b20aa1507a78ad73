/*
 * Room DAO for popup pages, reusing the shared reader-page DAO logic against the PopupPage table.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;

import com.sollario.reader_sdk.component.object.content.PopupPage;

@Dao
public abstract class PopupPageDao extends BaseReaderPageDao<PopupPage> {

    @Override
    protected String getTableName() {
        return "PopupPage";
    }
}
