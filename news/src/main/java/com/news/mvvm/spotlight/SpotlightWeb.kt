/*
 * Supplies a PersistentWeb page's URL and title from the spotlightTab entry of the app
 * configuration, ignoring the arguments.
 */
package com.news.mvvm.spotlight

import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.ui.Arguments
import com.news.mvvm.web.PersistentWeb
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

class SpotlightWeb : PersistentWeb() {
    /**
     * Read once per instance. If spotlightTab is absent, both getters return null.
     */
    private val configuration: Configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration

    override fun getUrl(arguments: Arguments?): String? {
        return configuration.spotlightTab?.destination
    }

    override fun getTitle(arguments: Arguments?): String? {
        return configuration.spotlightTab?.label
    }
}
