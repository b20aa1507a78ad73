package com.news.mvvm.podcast

import android.app.Application
import androidx.lifecycle.LiveData
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.data.RemoteData
import com.news.mvvm.BaseViewModel
import com.news.repositories.PodcastRepository
import com.news.services.locator.ServiceLocator

/**
 * Hands the podcast repository's series LiveData to the Podcast fragment. refresh returns that
 * repository property as it is, and does no fetching or mapping of its own.
 */
class PodcastModel(application: Application) : BaseViewModel(application) {
    private val podcastRepository = ServiceLocator.bind(PodcastRepository::class.java)

    fun refresh(): LiveData<RemoteData<List<Series>>> = podcastRepository.series
}
