// Stand-in for the Datadog Android SDK configuration (com.datadoghq:dd-sdk-android-core), which no
// registry here serves.
package com.datadog.android.core.configuration

class Configuration internal constructor(
    val clientToken: String,
    val env: String,
    val variant: String,
    val service: String
) {
    class Builder(
        private val clientToken: String,
        private val env: String,
        private val variant: String,
        private val service: String
    ) {
        fun build() = Configuration(clientToken, env, variant, service)
    }
}
