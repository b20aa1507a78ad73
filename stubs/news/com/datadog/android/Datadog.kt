// Stand-in for the Datadog Android SDK core (com.datadoghq:dd-sdk-android-core), which no registry
// here serves: it keeps the context and configuration that loggers write with.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    internal var context: Context? = null
    internal var configuration: Configuration? = null
    internal var logsEnabled = false

    /** Level of the SDK's own messages to logcat; the stand-in writes none. */
    @JvmStatic
    fun setVerbosity(level: Int) = Unit

    @JvmStatic
    fun initialize(context: Context, configuration: Configuration, trackingConsent: TrackingConsent) {
        this.context = context.applicationContext ?: context
        this.configuration = configuration
    }

    @JvmStatic
    fun isInitialized(): Boolean = context != null
}
