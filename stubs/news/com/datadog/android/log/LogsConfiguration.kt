// Stand-in for the Datadog Android logs configuration (com.datadoghq:dd-sdk-android-logs), which no
// registry here serves.
package com.datadog.android.log

class LogsConfiguration internal constructor() {
    class Builder {
        fun build() = LogsConfiguration()
    }
}
