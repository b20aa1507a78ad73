/*
 * Holds one cached response, and its companion maps entries to and from the Cache table:
 * getContentValues turns an entry into a row, fromCursor reads a row back, and the create and drop
 * statements define the table with url as the primary key. Headers are kept as JSON text in one
 * column.
 */
package com.selrator.cache

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

/**
 * One cached response: its key, the file holding its body, its expiry times, entity tag and
 * response headers.
 */
class CacheEntry(val url: String,
                 val path: String,
                 val softTtl: Long,
                 val ttl: Long,
                 val modified: Long,
                 val eTag: String?,
                 val headers: Map<String, String>) {

    companion object : Table<CacheEntry> {
        const val TableName = "Cache"
        const val UrlColumn = "url"
        const val PathColumn = "path"
        const val SoftTtlColumn = "softTtl"
        const val TtlColumn = "ttl"
        const val ModifiedColumn = "modified"
        const val ETagColumn = "eTag"
        const val HeadersColumn = "headers"
        @JvmField
        val Columns = arrayOf(UrlColumn, PathColumn, SoftTtlColumn, TtlColumn, ModifiedColumn, ETagColumn, HeadersColumn)

        /**
         * Only path and url are NOT NULL; the time, eTag and headers columns accept nulls.
         */
        override fun getCreateStatements(): List<String> = listOf("""CREATE TABLE $TableName (
                    |   $UrlColumn TEXT PRIMARY KEY NOT NULL,
                    |   $PathColumn TEXT NOT NULL,
                    |   $SoftTtlColumn INTEGER,
                    |   $TtlColumn INTEGER,
                    |   $ModifiedColumn INTEGER,
                    |   $ETagColumn TEXT,
                    |   $HeadersColumn TEXT
                    )""".trimMargin())

        override fun getDropStatements(): List<String> = listOf("DROP TABLE IF EXISTS $TableName")

        /** The headers are stored as one JSON object. */
        fun getContentValues(entry: CacheEntry) = ContentValues(7).apply {
            put(UrlColumn, entry.url)
            put(PathColumn, entry.path)
            put(SoftTtlColumn, entry.softTtl)
            put(TtlColumn, entry.ttl)
            put(ModifiedColumn, entry.modified)
            put(ETagColumn, entry.eTag)
            // Each header becomes a string field, e.g. Content-Type: text/html is stored as
            // {"Content-Type":"text/html"}.
            put(HeadersColumn, JSONObject(entry.headers).toString())
        }

        override fun fromCursor(cursor: Cursor): CacheEntry {
            // A null headers column is read as "{}", giving an empty map.
            val json = JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(HeadersColumn)) ?: "{}")
            val headers = HashMap<String, String>()
            json.keys().forEach { headers[it] = json.getString(it) }
            // getColumnIndexOrThrow throws IllegalArgumentException for a column the query left
            // out, so rows must be queried with every name in Columns.
            return CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(UrlColumn)),
                              cursor.getString(cursor.getColumnIndexOrThrow(PathColumn)),
                              cursor.getLong(cursor.getColumnIndexOrThrow(SoftTtlColumn)),
                              cursor.getLong(cursor.getColumnIndexOrThrow(TtlColumn)),
                              cursor.getLong(cursor.getColumnIndexOrThrow(ModifiedColumn)),
                              cursor.getString(cursor.getColumnIndexOrThrow(ETagColumn)),
                              headers)
        }
    }
}
