/*
 * Gives the process a single Room database for the CachedObject table, stored under the name
 * ps_cache_database. initDb builds it lazily on first use and returns the same object afterwards,
 * and cacheDao gives access to the rows.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.db.dao.CachedObjectDao;

/**
 * Records of the files the reader has cached.
 */
@Database(entities = {CachedObject.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class CacheDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "ps_cache_database";

    // Volatile so a thread that passes the unlocked null check in initDb sees a fully built
    // instance.
    private static volatile CacheDatabase sInstance;

    public static CacheDatabase initDb(Context context) {
        if (sInstance == null) {
            synchronized (CacheDatabase.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used, reduced to the application context.
                    // With destructive fallback, a schema version mismatch drops and recreates the
                    // table, so cache records are lost instead of the open failing.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), CacheDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract CachedObjectDao cacheDao();
}
