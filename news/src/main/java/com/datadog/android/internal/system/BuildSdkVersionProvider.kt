/*
 * Exposes the device's Android API level and a set of at-least-version checks behind an interface,
 * so code that takes the interface can be given another implementation. DEFAULT reads
 * Build.VERSION.SDK_INT and compares it against the matching Build.VERSION_CODES constants.
 */
package com.datadog.android.internal.system

import android.os.Build

internal interface BuildSdkVersionProvider {
    val version: Int
    val isAtLeastN: Boolean
    val isAtLeastO: Boolean
    val isAtLeastP: Boolean
    val isAtLeastQ: Boolean
    val isAtLeastR: Boolean
    val isAtLeastS: Boolean
    val isAtLeastTiramisu: Boolean

    companion object {
        /**
         * Each property is a stored val, computed once when the object is created rather than on
         * every read; for example, on API 28 isAtLeastP is true and isAtLeastQ is false.
         */
        @Suppress("SafeCast")
        val DEFAULT: BuildSdkVersionProvider = object : BuildSdkVersionProvider {
            override val version: Int = Build.VERSION.SDK_INT
            override val isAtLeastN: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            override val isAtLeastO: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            override val isAtLeastP: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            override val isAtLeastQ: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            override val isAtLeastR: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            override val isAtLeastS: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            override val isAtLeastTiramisu: Boolean =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }
    }
}
