// Stand-in for the Datadog Android SDK tracking consent (com.datadoghq:dd-sdk-android-core), which
// no registry here serves.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED }
