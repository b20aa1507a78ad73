/*
 * Stores app state in a private SharedPreferences file named after the package plus
 * "_preferences", looked up afresh on each call, and in plain text files under the app's files
 * directory. Preference writes go through apply(), so they are queued and return before reaching
 * disk. File helpers log an IOException through Logger.e and turn it into a null or false result.
 */
package com.lorsavan.utils

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException

/**
 * Persistent key-value storage in the app's default shared preferences (the file the preference
 * screens use), and small text files in the app's files directory.
 */
object Storage {

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun has(context: Context, key: String): Boolean = preferences(context).contains(key)

    @JvmStatic
    fun remove(context: Context, key: String) = preferences(context).edit().remove(key).apply()

    /**
     * A null value removes the key, since SharedPreferences treats a null string the same as
     * remove.
     */
    @JvmStatic
    fun set(context: Context, key: String, value: String?) = preferences(context).edit().putString(key, value).apply()

    @JvmStatic
    fun set(context: Context, key: String, value: Boolean) = preferences(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun get(context: Context, key: String, default: String? = null): String? = preferences(context).getString(key, default)

    /**
     * Missing keys read as false here, and as 0 or 0L in getInt and getLong, so a stored default
     * can't be told from an absent key; use has for that.
     */
    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = preferences(context).getBoolean(key, false)

    @JvmStatic
    fun setInt(context: Context, key: String, value: Int) = preferences(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String): Int = preferences(context).getInt(key, 0)

    @JvmStatic
    fun setLong(context: Context, key: String, value: Long) = preferences(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun getLong(context: Context, key: String): Long = preferences(context).getLong(key, 0L)

    @JvmStatic
    fun getSet(context: Context, key: String): Set<String>? = preferences(context).getStringSet(key, null)

    /**
     * Returns null when the file doesn't exist or can't be read.
     */
    @JvmStatic
    fun getStringDataFromFile(context: Context, fileName: String): String? {
        // fileName is resolved inside filesDir, and readText decodes the file as UTF-8.
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        return try {
            file.readText()
        } catch (e: IOException) {
            Logger.e(e)
            null
        }
    }

    /**
     * Returns true when the whole text was written.
     */
    @JvmStatic
    fun saveTextFile(context: Context, text: String, fileName: String): Boolean {
        return try {
            // writeText encodes as UTF-8 and replaces any earlier content of the file.
            File(context.filesDir, fileName).writeText(text)
            true
        } catch (e: IOException) {
            Logger.e(e)
            false
        }
    }
}
