/*
 * Maps a pair of text keys to and from rows of the Saved SQLite table, whose primary key is the
 * pair, so each from/to combination can be stored only once. getContentValues builds the row for
 * an insert, the companion supplies the create and drop SQL, and fromCursor rebuilds a Reference
 * by reading the cursor's columns.
 */
package com.selrator.cache

import android.content.ContentValues
import android.database.Cursor

class Reference(private val from: String, val to: String) {

    internal fun getContentValues() = ContentValues(2).apply {
        put(FromColumn, from)
        put(ToColumn, to)
    }
    companion object : Table<Reference> {
        const val RowId = "rowid"
        const val FromColumn = "fromKey"
        const val ToColumn = "toKey"
        const val TableName = "Saved"
        val Columns = arrayOf(FromColumn, ToColumn)

        override fun getCreateStatements(): List<String> = listOf("""CREATE TABLE $TableName (
                    |   $FromColumn TEXT NOT NULL,
                    |   $ToColumn TEXT NOT NULL,
                    |   PRIMARY KEY ($FromColumn, $ToColumn)
                    )""".trimMargin())

        override fun getDropStatements(): List<String> = listOf("DROP TABLE IF EXISTS $TableName")

        /**
         * Columns are matched by name rather than by position, so any column order works and extra
         * columns are ignored. A missing fromKey or toKey makes requireNotNull throw
         * IllegalArgumentException.
         */
        override fun fromCursor(cursor: Cursor): Reference {

            var from: String? = null
            var to: String? = null
            for (position in 0 until cursor.columnCount) {
                val name = cursor.getColumnName(position)
                if (name == FromColumn) {
                    from = cursor.getString(position)
                } else if (name == ToColumn) {
                    to = cursor.getString(position)
                }
            }
            requireNotNull(from) { "'from' value is null" }
            requireNotNull(to) { "'to' value is null" }

            return Reference(from!!, to!!)
        }
    }
}
