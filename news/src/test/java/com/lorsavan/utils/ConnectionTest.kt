/*
 * Checks Connection.isConnected against Robolectric's ConnectivityManager shadow. It should report
 * true on the default active network. It should report false once the shadow reports no active
 * network at all.
 */
package com.lorsavan.utils

import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun reportsWhetherTheActiveNetworkIsConnected() {
        assertTrue(Connection.isConnected(context))
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // A null active NetworkInfo is how the shadow models being offline. The assertion after it
        // needs isConnected to treat that as not connected.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(Connection.isConnected(context))
    }
}
