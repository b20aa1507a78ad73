// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves. It logs the events that the app sends.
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

    private var isCollectionEnabled = true
    private var defaults: Bundle? = null

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    /**
     * The user id and user properties are dropped in this stub, whereas Firebase Analytics
     * attaches them to later events.
     */
    fun setUserId(id: String?) = Unit

    fun setUserProperty(name: String, value: String?) = Unit

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaults = parameters
    }

    fun logEvent(name: String, parameters: Bundle?) {
        if (!isCollectionEnabled) return
        val merged = Bundle()
        defaults?.let { merged.putAll(it) }
        parameters?.let { merged.putAll(it) }
        // Events only reach logcat here, whereas Firebase Analytics queues and uploads them.
        Log.d("FirebaseAnalytics", "$name $merged")
    }

    companion object {
        private val INSTANCE = FirebaseAnalytics()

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
