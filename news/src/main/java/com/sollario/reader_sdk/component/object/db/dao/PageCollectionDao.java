/*
 * Builds raw SELECT queries over an edition table chosen by the subclass. Every query filters only
 * through bound "?" arguments and sorts by lastModified, newest first. Single-row, list and
 * LiveData reads go through three abstract @RawQuery methods that Room implements. Each public
 * method builds its WHERE clause with select and passes the values in placeholder order.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the editions of one edition table, newest first. Values are always bound as arguments.
 */
public abstract class PageCollectionDao<T extends ReaderEdition> implements BaseDao<T> {

    /**
     * Inserted into the SQL as plain text, unlike the filter values.
     */
    protected abstract String getTableName();

    @RawQuery
    abstract T getOne(SupportSQLiteQuery query);

    @RawQuery
    abstract List<T> getList(SupportSQLiteQuery query);

    /**
     * The LiveData query is re-run when either the ReaderEdition or the TemplateEdition table
     * changes.
     */
    @RawQuery(observedEntities = {ReaderEdition.class, TemplateEdition.class})
    abstract LiveData<T> getLive(SupportSQLiteQuery query);

    /**
     * Builds one "?" per value, so a count of 3 gives "?,?,?" and a count of 0 gives an empty
     * string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    /**
     * A null where selects every row. The ordering is applied in both cases.
     */
    private String select(String where) {
        return "SELECT * FROM " + getTableName() + (where == null ? "" : " WHERE " + where) + " ORDER BY `lastModified` DESC";
    }

    public T getEdition(String editionGuid) {
        // With several rows sharing an id, the ORDER BY makes the newest one the result.
        return getOne(new SimpleSQLiteQuery(select("`id` = ?"), new Object[]{editionGuid}));
    }

    public LiveData<T> getLiveEdition(String editionGuid) {
        return getLive(new SimpleSQLiteQuery(select("`id` = ?"), new Object[]{editionGuid}));
    }

    public List<T> getEditions() {
        return getList(new SimpleSQLiteQuery(select(null)));
    }

    public List<T> getEditions(boolean downloaded) {
        // The boolean is bound as 1 or 0, the form SQLite stores for it.
        return getList(new SimpleSQLiteQuery(select("`isDownloaded` = ?"), new Object[]{downloaded ? 1 : 0}));
    }

    public List<T> getEditions(List<String> editionGuids) {
        // The guids fill the placeholders in list order.
        return getList(new SimpleSQLiteQuery(select("`id` IN (" + placeholders(editionGuids.size()) + ")"), editionGuids.toArray()));
    }

    public List<T> getEditions(List<String> editionGuids, Boolean downloaded) {
        // A null flag means no download filter, not false.
        if (downloaded == null) {
            return getEditions(editionGuids);
        }
        // The flag goes after the guids because its "?" comes last in the SQL. For two guids the
        // arguments are guid1, guid2, 1 or 0.
        List<Object> args = new ArrayList<>(editionGuids);
        args.add(downloaded ? 1 : 0);
        return getList(new SimpleSQLiteQuery(select("`id` IN (" + placeholders(editionGuids.size()) + ") AND `isDownloaded` = ?"), args.toArray()));
    }
}
