/*
 * View model that looks up the podcast repository through the service locator when it is
 * constructed and returns a podcast's episodes, for a given id, as observable remote data.
 */
package com.news.mvvm.episodes

import android.app.Application
import androidx.lifecycle.LiveData
import com.lorrebex.api.data.podcast.Episode
import com.lorsavan.data.RemoteData
import com.news.mvvm.BaseViewModel
import com.news.repositories.PodcastRepository
import com.news.services.locator.ServiceLocator

class EpisodesModel(application: Application) : BaseViewModel(application) {

    private val podcastRepository = ServiceLocator.bind(PodcastRepository::class.java)

    fun refresh(id: String): LiveData<RemoteData<List<Episode>>> = podcastRepository.getEpisodes(id)
}
