/*
 * Builds an SsorClient and an EntitlementsClient from one configuration, located through
 * ServiceLocator unless passed in, and exposes both as properties.
 */
package com.news.repositories

import com.lorrebex.api.EntitlementsClient
import com.lorrebex.api.SsorClient
import com.lorrebex.api.data.configuration.Configuration
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

class EntitlementsRepository(
    configuration: Configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration
) {
    val ssor = SsorClient(configuration)

    val entitlementsClient = EntitlementsClient(configuration)
}
