/*
 * Wraps the podcast client's callback calls in LiveData. Each read of series and each getEpisodes
 * call creates a new MutableLiveData, starts a request and returns at once. The shared callback
 * later posts either the extracted list or an error built from the response code and message.
 */
package com.news.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrebex.api.PodcastClient
import com.lorrebex.api.data.podcast.Episode
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.data.RemoteData
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The podcast series and their episodes, from the podcasts API that the configuration names. Each
 * request is made afresh and its LiveData filled once the answer arrives.
 */
class PodcastRepository(
    private val podcastClient: PodcastClient =
        PodcastClient(ServiceLocator.bind(ConfigurationService::class.java).configuration)
) {
    /**
     * A getter, not a stored value: reading series twice starts two requests, each with its own
     * LiveData.
     */
    val series: LiveData<RemoteData<List<Series>>>
        get() = MutableLiveData<RemoteData<List<Series>>>().also { result ->
            podcastClient.fetchPodcast(callback(result) { it.data })
        }

    fun getEpisodes(id: String): LiveData<RemoteData<List<Episode>>> =
        MutableLiveData<RemoteData<List<Episode>>>().also { result ->
            podcastClient.fetchEpisodes(id, callback(result) { it.data })
        }

    private fun <R, T> callback(result: MutableLiveData<RemoteData<T>>, data: (R) -> T?) = object : Callback<R> {
        override fun onResponse(call: Call<R>, response: Response<R>) {
            val body = response.body()?.let(data)
            // A missing body and a null extracted list both count as failure; postValue lets the
            // result be posted from a background thread.
            result.postValue(if (body == null) RemoteData(response.code(), response.message()) else RemoteData(body))
        }

        // Network failures carry -1 as their code, together with the throwable's message.
        override fun onFailure(call: Call<R>, t: Throwable) = result.postValue(RemoteData(-1, t.message))
    }
}
