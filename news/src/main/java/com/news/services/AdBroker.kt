package com.news.services

import android.content.Context
import com.lorsavan.utils.Storage

/**
 * Ad settings of the device: the CCPA "do not sell my data" (restricted data processing) choice,
 * sent with registration and to the web pages.
 */
class AdBroker private constructor() {

    fun isRdpEnabled(context: Context): Boolean = Storage.getBoolean(context, RDP_ENABLED)

    fun setRdpEnabled(context: Context, enabled: Boolean) {
        Storage.set(context, RDP_ENABLED, enabled)
    }

    companion object {
        private const val RDP_ENABLED = "ads.rdp_enabled"
        private val INSTANCE = AdBroker()

        @JvmStatic
        fun instance(): AdBroker = INSTANCE
    }
}
