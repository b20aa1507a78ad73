// Stand-in for the Datadog Android SDK configuration (com.datadoghq:dd-sdk-android-core), which no
// registry here serves.
package com.datadog.android.core.configuration

class Configuration internal constructor(
    val env: String,
    val service: String
) {
    class Builder(
        clientToken: String,
        private val env: String,
        variant: String,
        private val service: String
    ) {
        fun build() = Configuration(env, service)
    }
}
