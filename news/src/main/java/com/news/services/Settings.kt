package com.news.services

import android.content.Context
import com.lorsavan.utils.Storage

/**
 * The signed-in user's tokens and ids, kept in Storage between launches.
 */
class Settings(private val storage: Storage = Storage) {

    fun storeToken(context: Context, token: String?) = store(context, TOKEN, token)
    fun restoreToken(context: Context): String? = storage.get(context, TOKEN)

    fun storeSessionId(context: Context, sessionId: String?) = store(context, SESSION_ID, sessionId)
    fun restoreSessionId(context: Context): String? = storage.get(context, SESSION_ID)

    fun storeSub(context: Context, sub: String?) = store(context, SUB, sub)
    fun restoreSub(context: Context): String? = storage.get(context, SUB)

    fun storeSsorId(context: Context, ssorId: String?) = store(context, SSOR_ID, ssorId)
    fun restoreSsorId(context: Context): String? = storage.get(context, SSOR_ID)

    /** Forgets the user; the feature session id stays, as it belongs to the device. */
    fun clear(context: Context) {
        listOf(TOKEN, SUB, SSOR_ID).forEach { storage.remove(context, it) }
    }

    private fun store(context: Context, key: String, value: String?) {
        if (value == null) storage.remove(context, key) else storage.set(context, key, value)
    }

    private companion object {
        const val TOKEN = "settings.token"
        const val SESSION_ID = "settings.session_id"
        const val SUB = "settings.sub"
        const val SSOR_ID = "settings.ssor_id"
    }
}
