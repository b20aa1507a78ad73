/*
 * Room DAO for TemplateEdition rows, inheriting PageCollectionDao's operations and naming their
 * table.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;

import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;

@Dao
public abstract class TemplateEditionDao extends PageCollectionDao<TemplateEdition> {

    @Override
    protected String getTableName() {
        // Must match the `TemplateEdition` table written by the generated implementation's SQL.
        return "TemplateEdition";
    }
}
