/*
 * Holds the download record of each edition in one Room database, opened once per process and
 * shared through create.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.db.dao.EditionDao;

/**
 * The download state of editions.
 */
@Database(entities = {DownloadEntry.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class EditionDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "ps_edition_database";

    // Volatile so the double-checked lock in create publishes a fully built instance to other
    // threads.
    private static volatile EditionDatabase sInstance;

    public static EditionDatabase create(Context context) {
        if (sInstance == null) {
            synchronized (EditionDatabase.class) {
                if (sInstance == null) {
                    // The application context avoids holding a caller's activity; on a version
                    // change with no migration the tables are dropped and rebuilt, losing stored
                    // download state.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), EditionDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract EditionDao editionDao();
}
