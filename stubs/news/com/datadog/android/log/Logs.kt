// Stand-in for the Datadog Android logs feature (com.datadoghq:dd-sdk-android-logs), which no
// registry here serves.
package com.datadog.android.log

import com.datadog.android.Datadog

object Logs {
    @JvmStatic
    fun enable(logsConfiguration: LogsConfiguration) {
        Datadog.logsEnabled = true
    }
}
