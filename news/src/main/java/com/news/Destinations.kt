/*
 * Keeps a process-wide mutable map from menu item ids to Destination objects, seeded with four
 * defaults. Callers look up an entry with resolve. They may swap in a copy that carries fragment
 * arguments with setFragmentArguments. They can later put the default back for one id or for the
 * whole map. Every change is shared by all callers, because the map lives in a singleton object.
 */
package com.news

import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.legacy.ENewspaperWeb
import com.news.mvvm.me.MeFragment
import com.news.mvvm.media.Media
import com.news.mvvm.news.NewsFragment
import com.news.sollario.ENewspaper
import com.news.repositories.FeatureProviderRepository
import com.news.services.locator.ServiceLocator

object Destinations {

    private val defaultHomeDestination = Destination(Analytics.ScreenName.HOME.toString(), true, resolver = {
        NewsFragment::class.java
    })

    private val defaultMediaDestination = Destination(Analytics.ScreenName.MEDIA.toString(), true, resolver = {
        Media::class.java
    })

    private val defaultMeDestination = Destination(Analytics.ScreenName.ME.toString(), true, resolver = {
        MeFragment::class.java
    })

    /**
     * The Fragment class is chosen each time resolveType runs, not when this object is built. The
     * repository is fetched from ServiceLocator, and ENewspaper is used only when
     * isFeatureAvailable returns exactly true; false or null falls back to ENewspaperWeb.
     */
    private val defaultEnewspaperDestination = Destination(Analytics.ScreenName.ENEWSPAPER.toString(), true, resolver = {
        val repository: FeatureProviderRepository = ServiceLocator.bind(FeatureProviderRepository::class.java)
        if (repository.isFeatureAvailable(FeatureProviderRepository.Companion.SupportedFeature.ENEWSPAPER.key) == true) {
            ENewspaper::class.java
        } else {
            ENewspaperWeb::class.java
        }
    })

    /**
     * Map of current destinations for navigation
     */
    private val destinations = mutableMapOf(
        R.id.action_news to defaultHomeDestination,
        R.id.action_media to defaultMediaDestination,
        R.id.action_me to defaultMeDestination,
        R.id.action_print to defaultEnewspaperDestination
    )

    /**
     * Returns null for any id that is not currently in the map.
     */
    fun resolve(id: Int): Destination? {
        return destinations[id]
    }

    /**
     * Destination fields are read-only, so the entry is replaced by a new Destination that keeps
     * name, audio flag and resolver and changes only the arguments. Passing null clears the
     * arguments. An unknown id is ignored, because the safe call skips the block.
     */
    fun setFragmentArguments(id: Int, arguments: Arguments?) {
        destinations[id]?.apply {
            // Inside apply, name, isAudioPlayerVisible and resolver refer to the existing entry
            // being replaced.
            destinations[id] = Destination(
                name = name,
                isAudioPlayerVisible = isAudioPlayerVisible,
                fragmentArguments = arguments,
                resolver = resolver
            )
        }
    }

    /**
     * Restore to original destinations
     */
    fun restoreDefaultDestinations() {
        // Clearing and refilling puts back the original default objects for all four ids,
        // discarding any arguments set earlier.
        destinations.apply {
            clear()
            putAll(
                mapOf(
                    R.id.action_news to defaultHomeDestination,
                    R.id.action_media to defaultMediaDestination,
                    R.id.action_me to defaultMeDestination,
                    R.id.action_print to defaultEnewspaperDestination
                )
            )
        }
    }

    /**
     * Restore selected destination to original destination
     */
    fun restoreDefaultDestination(id: Int) {
        // Unlike setFragmentArguments, an unknown id is logged here rather than silently ignored.
        when (id) {
            R.id.action_news -> destinations[id] = defaultHomeDestination
            R.id.action_media -> destinations[id] = defaultMediaDestination
            R.id.action_me -> destinations[id] = defaultMeDestination
            R.id.action_print -> destinations[id] = defaultEnewspaperDestination
            else -> Logger.d("ID not recognized, nothing to restore")
        }
    }
}
