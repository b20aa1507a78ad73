/*
 * Robolectric test of ConfigurationClient against the stub server. A first client fetches the
 * configuration and saves it to a file. A second client, pointed at a missing URL, still reads
 * that saved copy.
 */
package com.lorrebex.api

import com.lorsavan.utils.Storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationClientTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fetchesSavesAndFallsBackToTheSavedConfiguration() {
        val base = StubBackEnd.base
        val client = ConfigurationClient(context)
        // A fresh client starts with no saved configuration before its first fetch.
        assertNull(client.savedConfiguration)

        client.initialize("$base/news/configuration")
        assertEquals("$base/news/cms/", client.configuration?.consumerApi?.baseEndpoint)
        assertEquals("5.0.0", client.configuration?.forcedUpdate?.minimumVersion)
        assertNotNull(Storage.getStringDataFromFile(context, ConfigurationClient.CONFIGURATION_FILE))

        val offline = ConfigurationClient(context)
        // This URL has no configuration on the stub server, so the endpoint asserted below can
        // only come from the file the first client saved.
        offline.initialize("$base/news/no-such-configuration")
        assertEquals("$base/news/cms/", offline.configuration?.consumerApi?.baseEndpoint)
    }
}
