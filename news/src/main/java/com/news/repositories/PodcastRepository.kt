package com.news.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrebex.api.PodcastClient
import com.lorrebex.api.data.podcast.Episode
import com.lorrebex.api.data.podcast.EpisodesResponse
import com.lorrebex.api.data.podcast.PodcastResponse
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.data.RemoteData
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Podcast series and their episodes from the podcast service; each read fetches anew and reports
 * the list, or the HTTP code and message of a failed call.
 */
class PodcastRepository {
    private val client = PodcastClient(ServiceLocator.bind(ConfigurationService::class.java).configuration)

    val series: LiveData<RemoteData<List<Series>>>
        get() = MutableLiveData<RemoteData<List<Series>>>().also { result ->
            client.fetchPodcast(callback(result) { it.data.orEmpty() })
        }

    fun getEpisodes(id: String): LiveData<RemoteData<List<Episode>>> =
        MutableLiveData<RemoteData<List<Episode>>>().also { result ->
            client.fetchEpisodes(id, callback(result) { it.data.orEmpty() })
        }

    private fun <R, T> callback(result: MutableLiveData<RemoteData<T>>, read: (R) -> T) = object : Callback<R> {
        override fun onResponse(call: Call<R>, response: Response<R>) {
            val body = response.body()
            result.value = if (response.isSuccessful && body != null) RemoteData(read(body)) else RemoteData(response.code(), response.message())
        }

        override fun onFailure(call: Call<R>, t: Throwable) {
            result.value = RemoteData(-1, t.message)
        }
    }
}
