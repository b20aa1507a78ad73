package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import androidx.room.Upsert;

import java.util.List;

/**
 * Writes shared by every table of the reader: insert (ignoring rows that exist), delete, replace
 * and upsert.
 */
public interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(T item);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insert(List<T> items);

    @Delete
    void delete(T item);

    @Delete
    void delete(List<T> items);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void replace(T item);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void replace(List<T> items);

    @Upsert
    void upsert(T item);

    @Upsert
    void upsert(List<T> items);
}
