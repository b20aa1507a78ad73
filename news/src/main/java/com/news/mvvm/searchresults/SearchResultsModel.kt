/*
 * View model that passes search requests from the results fragment to the CMS repository and
 * exposes the per-page article limit from configuration.
 */
package com.news.mvvm.searchresults

import android.app.Application
import androidx.lifecycle.LiveData
import com.lorrebex.api.data.bs.articles.Articles
import com.lorsavan.data.RemoteData
import com.news.extensions.getArticlesPerPageLimit
import com.news.mvvm.BaseViewModel
import com.news.repositories.CmsRepository
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

/**
 * Articles model that is used by [SearchResults] fragment
 */
class SearchResultsModel(application: Application) : BaseViewModel(application) {
    private val repository = ServiceLocator.bind(CmsRepository::class.java)
    /**
     * Read once at construction; the fragment compares loaded counts with page * limit.
     */
    val limit: Int = ServiceLocator.bind(ConfigurationService::class.java)?.configuration.getArticlesPerPageLimit()

    /**
     * Nothing is cached here; each call returns what the repository gives.
     */
    fun search(query: String, page: Int): LiveData<RemoteData<Articles>> = repository.getArticles(query, page)
}
