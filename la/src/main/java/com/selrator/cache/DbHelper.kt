/*
 * Builds the cache's SQLite schema from the CacheEntry and Reference definitions. On an upgrade it
 * drops and recreates every table, which discards all stored rows.
 */
package com.selrator.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context, name: String?, version: Int):
    SQLiteOpenHelper(context, name, null, version) {
    /**
     * This list sets the creation order, and onUpgrade drops the tables in reverse.
     */
    private val tables = listOf<Table<*>>(CacheEntry, Reference)

    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) return

        for (table in tables)
            for (sql in table.createStatements)
                db.execSQL(sql)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) return

        // Drop in reverse order of creation, then recreate everything
        for (index in tables.size - 1 downTo 0) {
            for (sql in tables[index].dropStatements)
                db.execSQL(sql)
        }
        onCreate(db)
    }

}
