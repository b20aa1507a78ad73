// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves. It logs what the app sends and keeps the logged events in memory.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {

    class Event private constructor() {
        companion object {
            const val SCREEN_VIEW = "screen_view"
        }
    }

    class Param private constructor() {
        companion object {
            const val SCREEN_NAME = "screen_name"
        }
    }

    /** An event as it was logged: its name and its parameters merged over the default ones. */
    class Logged(val name: String, val parameters: Bundle)

    var isCollectionEnabled = true
        private set
    var userId: String? = null
        private set
    val userProperties: MutableMap<String, String?> = LinkedHashMap()
    val events: MutableList<Logged> = ArrayList()
    private var defaults: Bundle? = null

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaults = parameters
    }

    fun logEvent(name: String, parameters: Bundle?) {
        if (!isCollectionEnabled) return
        val merged = Bundle()
        defaults?.let { merged.putAll(it) }
        parameters?.let { merged.putAll(it) }
        events.add(Logged(name, merged))
        Log.d("FirebaseAnalytics", "$name $merged")
    }

    companion object {
        private val INSTANCE = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: android.content.Context): FirebaseAnalytics = INSTANCE

        internal fun instance() = INSTANCE
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance()

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
