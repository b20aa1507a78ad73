package com.news.services.locator

import com.lorrebex.api.ConfigurationClient
import com.lorrebex.api.data.configuration.Configuration
import com.news.R

/**
 * The remote configuration, fetched from R.string.configuration when ServiceLocator builds this
 * service. Offline, the copy saved by the last successful fetch is used; with neither, building
 * fails and ServiceLocator reports the service as not ready.
 */
class ConfigurationService {
    val configuration: Configuration

    init {
        val context = ServiceLocator.bind(ContextProvider::class.java).context
        val client = ConfigurationClient(context)
        client.initialize(context.getString(R.string.configuration))
        configuration = checkNotNull(client.configuration) { "No configuration available." }
    }
}
