/*
 * Implements a Volley cache and the app's CacheManager by writing each response body to a file
 * under the images directory and storing its URL, file path, expiry times, ETag and headers as a
 * row in SQLite. put writes the file and then replaces the row within one transaction. get reads
 * the row back, checks that the file still exists and rebuilds a Cache.Entry, handing image
 * responses back as a file path rather than as bytes. A reference table links keys to other keys,
 * and cleanUp keeps expired entries while any reference targets them, then deletes the files that
 * no row names.
 */
package com.selrator.cache

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.android.volley.Cache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.Reader
import java.util.Collections
import java.util.HashSet

class DbCacheManager private constructor(private val context: Context,
                                         imagesDir: File,
                                         private val dbHelper: SQLiteOpenHelper
                                        ): CacheManager, Cache {
    companion object {
        /**
         * When an entry's headers hold this key, its data is a file path in UTF-8 rather than the
         * body; get sets it for images and put reads it back.
         */
        private const val VolleyLocationHeader = "Volley-Location"

        private const val ContentTypeHdr = "Content-Type"

        /**
         * Returns the untrimmed text before the first semicolon, so "image/png; charset=x" gives
         * "image/png". The map lookup is case-sensitive.
         */
        private fun extractContentType(headers: Map<String, String>): String? {
            return headers[ContentTypeHdr]?.split(";")?.get(0)
        }

        private fun extractCharset(headers: Map<String, String>): String? {
            // Takes the charset parameter of the Content-Type header, or null when it has none.
            return headers[ContentTypeHdr]?.split(";")?.drop(1)
                ?.map { it.trim() }
                ?.firstOrNull { it.startsWith("charset=", ignoreCase = true) }
                ?.substringAfter("=")?.trim('"')
        }

        const val Name = "ContentDb"
        const val Version = 3
    }

    constructor(context: Context, imagesDir: File): this(context, imagesDir, DbHelper(context, Name, Version))

    // Created on first access if missing
    private val imagesDir: File = imagesDir
        get() {
            // This check runs on every access, so a directory removed while the app runs is
            // recreated before the next write or listing.
            if (!field.exists()) field.mkdirs()
            return field
        }

    override fun initialize() {
    }

    private val db: SQLiteDatabase get() {
        return dbHelper.writableDatabase
    }

    /**
     * Holds the URLs whose next get must miss. get removes a URL as it checks it, so each mark
     * causes at most one miss, and a put for that URL clears the mark.
     */
    private val ignoredCacheValues = Collections.synchronizedSet(HashSet<String>())
    override fun markRefreshNeeded(url: String?) {
        ignoredCacheValues.add(url)
    }

    override fun put(key: String?, entry: com.android.volley.Cache.Entry?) {
        if (key == null) return
        if (entry == null) return
        val data = entry.data ?: return

        // The file name is the key's hash code in base 36, so a hash of -37 gives "-11". Keys with
        // equal hash codes share one file.
        val destFile = File(imagesDir, java.lang.Integer.toString(key.hashCode(), 36))
        db.beginTransaction()
        try {
            // Entries carrying a file location hold that path as data; copy the file unless it is already the target
            val data =
                if (entry.responseHeaders.contains(VolleyLocationHeader)) {
                    val srcFile = File(String(data, Charsets.UTF_8))
                    if (destFile != srcFile) srcFile.inputStream()
                    else null
                } else {
                    ByteArrayInputStream(data)
                }
            try {
                // A failed copy returns before the mark is cleared or the row is written. The
                // finally block then ends the transaction without marking it successful.
                data?.use { input -> FileOutputStream(destFile).use { input.copyTo(it) } }
            } catch (e: java.lang.Exception) { return }

            ignoredCacheValues.remove(key)

            db.insertWithOnConflict(CacheEntry.TableName,
                                    null,
                                    CacheEntry.getContentValues(CacheEntry(key,
                                                                           destFile.getAbsolutePath(),
                                                                           entry.softTtl,
                                                                           entry.ttl,
                                                                           entry.serverDate,
                                                                           entry.etag,
                                                                           entry.responseHeaders)),
                                    SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun invalidate(key: String?, fullExpire: Boolean) {
        // fullExpire is not used. This only forces the next get to miss and leaves the row and the
        // file in place.
        if (key != null) markRefreshNeeded(key)
    }

    override fun remove(key: String?) {
        // Deletes only the row. The body file stays until cleanUp finds that no row names it.
        if (key != null) db.delete(CacheEntry.TableName, CacheEntry.UrlColumn + " = ?", arrayOf(key))
    }

    override fun clear() {
        db.delete(CacheEntry.TableName, null, null)
    }

    override fun get(key: String?): Cache.Entry? {
        if (key == null) return null
        val shouldIgnore = ignoredCacheValues.remove(key)
        if (shouldIgnore) return null

        val entry = getCacheEntry(key) ?: return null

        val file = File(entry.path)
        // A row whose file is gone, or is now a directory, counts as a miss.
        if (!file.exists() || file.isDirectory) return null

        val res = Cache.Entry()
        res.softTtl = entry.softTtl
        res.ttl = entry.ttl
        res.serverDate = entry.modified
        res.etag = entry.eTag

        val headers = HashMap(entry.headers)
        val contentType = extractContentType(headers)
        val isImage = contentType?.lowercase()?.startsWith("image/") ?: false
        res.data =
                if (isImage) {
                    // Image bodies are not loaded. The caller gets the file path as UTF-8 bytes
                    // plus the Volley-Location header, which is the same form put accepts.
                    headers[VolleyLocationHeader] = file.path
                    file.path.toByteArray(Charsets.UTF_8)
                } else FileInputStream(file).use {
                    // available() only sizes the first buffer, to at least 8192 bytes; copyTo
                    // grows it until the whole file is read.
                    val ret = ByteArrayOutputStream(Math.max(8192, it.available()))
                    it.copyTo(ret)
                    ret.toByteArray()
                }
        res.responseHeaders = headers
        return res
    }

    private fun getCacheEntry(key: String): CacheEntry? {
        db.beginTransaction()
        var entry: CacheEntry? = null
        try {

            db.query(CacheEntry.TableName, CacheEntry.Columns,
                     CacheEntry.UrlColumn + " = ?", arrayOf(key),
                     null, null, null, "1").use {
                if (it.moveToFirst()) entry = CacheEntry.fromCursor(it)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        return entry
    }

    override fun cleanUp() {
        db.beginTransaction()
        try {
            // Deletes rows whose ttl is earlier than the current time in milliseconds, unless a
            // reference row names their URL as its target.
            db.execSQL("""
                    |DELETE FROM ${CacheEntry.TableName}
                    |   WHERE
                    |       ${CacheEntry.TtlColumn} < ${System.currentTimeMillis()}
                    |       AND ${CacheEntry.UrlColumn} NOT IN (
                    |		    SELECT DISTINCT ${Reference.ToColumn} FROM ${Reference.TableName}
                    |	    )
                    |""".trimMargin())
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        // Deletes each file in the directory whose path matches no row's path column, which
        // catches files left behind by remove, clear or a failed put.
        imagesDir.listFiles()
            ?.forEach { file ->
                db.beginTransaction()
                try {
                    db.query(CacheEntry.TableName, CacheEntry.Columns,
                             CacheEntry.PathColumn + "=" + DatabaseUtils.sqlEscapeString(file.path),
                             null, null, null, null, null).use {
                        if (it.count == 0) {
                            file.delete()
                        }
                        it.close()
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
    }

    /**
     * All the links are inserted in one transaction. A link that hits a constraint conflict is
     * skipped without failing the rest.
     */
    override fun addReferences(fromKey: String, toKeys: List<String>) {
        db.beginTransaction()
        try {
            for (to in toKeys) {
                db.insertWithOnConflict(Reference.TableName, null,
                                        Reference(fromKey, to).getContentValues(),
                                        SQLiteDatabase.CONFLICT_IGNORE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }

    /**
     * Returns the targets of fromKey ordered by Reference.RowId, or an empty list when there are
     * none.
     */
    override fun getReferences(fromKey: String): List<String> {
        db.beginTransaction()
        val ret = ArrayList<String>()
        try {
            db.query(Reference.TableName, Reference.Columns, Reference.FromColumn + " = ?",
                     arrayOf(fromKey), null, null, Reference.RowId).use {
                while (it.moveToNext())
                    ret.add(Reference.fromCursor(it).to)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return ret
    }

    override fun removeReferences(fromKey: String) {
        db.beginTransaction()
        try {
            db.delete(Reference.TableName, Reference.FromColumn + " = ?",
                      arrayOf(fromKey))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun removeReference(fromKey: String, toKey: String) {
        db.beginTransaction()
        try {
            db.delete(Reference.TableName, Reference.FromColumn + " = ? AND "
                                           + Reference.ToColumn + " = ?",
                      arrayOf(fromKey, toKey))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns a reader over the stored file, decoded with the charset from its stored Content-Type
     * and defaulting to UTF-8. It returns null when no row matches. The caller must close the
     * reader.
     */
    override fun read(url: String): Reader? {
        db.beginTransaction()
        var reader: Reader? = null
        try {
            db.query(CacheEntry.TableName, CacheEntry.Columns,
                     CacheEntry.UrlColumn + "=?", arrayOf(url),
                     null, null, null, "1").use {
                if (it.moveToFirst()) {
                    val cacheEntry = CacheEntry.fromCursor(it)
                    val input = FileInputStream(cacheEntry.path)
                    reader = try {
                        // An unknown charset name makes the constructor throw. The stream is
                        // closed before the exception propagates, and the transaction ends without
                        // success.
                        InputStreamReader(input, extractCharset(cacheEntry.headers) ?: "UTF-8")
                    } catch (e: Exception) {
                        input.close()
                        throw e
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return reader
    }
}
