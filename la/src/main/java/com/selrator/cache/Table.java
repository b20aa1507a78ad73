package com.selrator.cache;

import android.database.Cursor;

import java.util.List;

/**
 * A table of the content cache database: how to create and drop it and how to read one row.
 */
public interface Table<T> {
    List<String> getCreateStatements();

    List<String> getDropStatements();

    T fromCursor(Cursor cursor);
}
