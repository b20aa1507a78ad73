// Stand-in for the Datadog Android logger (com.datadoghq:dd-sdk-android-logs), which no registry
// here serves. Each message goes to logcat when asked, and, once the logs feature is enabled, into
// the SDK's local batch file (files/datadog/logs.jsonl, one JSON event a line) that the real SDK
// would upload; this stand-in uploads nothing.
package com.datadog.android.log

import android.util.Log
import com.datadog.android.Datadog
import org.json.JSONObject
import java.io.File

class Logger internal constructor(private val logcatLogsEnabled: Boolean) {
    private val tags = linkedSetOf<String>()

    fun addTag(tag: String) {
        tags.add(tag)
    }

    fun removeTag(tag: String) {
        tags.remove(tag)
    }

    fun d(message: String) = log(Log.DEBUG, "debug", message)

    fun i(message: String) = log(Log.INFO, "info", message)

    fun w(message: String) = log(Log.WARN, "warn", message)

    fun e(message: String) = log(Log.ERROR, "error", message)

    private fun log(priority: Int, status: String, message: String) {
        val configuration = Datadog.configuration
        val service = configuration?.service ?: "android"
        if (logcatLogsEnabled) Log.println(priority, service, message)
        val context = Datadog.context ?: return
        if (!Datadog.logsEnabled) return
        val event = JSONObject()
            .put("date", System.currentTimeMillis())
            .put("status", status)
            .put("service", service)
            .put("env", configuration?.env)
            .put("ddtags", tags.joinToString(","))
            .put("message", message)
        synchronized(Logger::class.java) {
            val file = File(context.filesDir, "datadog/logs.jsonl")
            file.parentFile?.mkdirs()
            file.appendText(event.toString() + "\n")
        }
    }

    class Builder {
        private var logcatLogsEnabled = false

        fun setLogcatLogsEnabled(enabled: Boolean) = apply { logcatLogsEnabled = enabled }

        fun build() = Logger(logcatLogsEnabled)
    }
}
