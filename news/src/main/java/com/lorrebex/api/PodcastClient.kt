/*
 * Fetches a podcast series and its episodes from the service named in the podcasts configuration,
 * sending a bearer Authorization header with each call. The base URL and header value are computed
 * once at construction. Each fetch builds a Retrofit service from a private interface and enqueues
 * the call, so the result reaches the caller's Callback asynchronously.
 */
package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.podcast.EpisodesResponse
import com.lorrebex.api.data.podcast.PodcastResponse

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

class PodcastClient(configuration: Configuration) : Client() {

    companion object {

        private const val AUTHORIZATION_HEADER_KEY = "Authorization"
        private const val AUTHORIZATION_HEADER_VALUE_FORMAT = "Bearer %s"
    }

    private val url: String
    private val bearer: String

    init {
        // The !! throws at construction when podcasts is missing; the trailing slash meets
        // Retrofit's rule that a base URL ends in "/", and a key "abc" gives "Bearer abc".
        with(configuration.podcasts!!) {
            url = "$baseEndpoint/"
            bearer = String.format(
                Locale.US, AUTHORIZATION_HEADER_VALUE_FORMAT, key
            )
        }
    }

    fun fetchPodcast(callback: Callback<PodcastResponse>) {
        build(url, GetPodcast::class.java).getPodcast(bearer).enqueue(callback)
    }

    fun fetchEpisodes(id: String, callback: Callback<EpisodesResponse>) {
        build(url, GetEpisodes::class.java).getEpisodes(id, bearer).enqueue(callback)
    }

    private interface GetPodcast {

        @GET("series")
        fun getPodcast(@Header(AUTHORIZATION_HEADER_KEY) bearer: String): Call<PodcastResponse>
    }

    private interface GetEpisodes {

        @GET("series/{id}/episodes")
        fun getEpisodes(
            @Path("id") id: String,
            @Header(AUTHORIZATION_HEADER_KEY) bearer: String
        ): Call<EpisodesResponse>
    }
}
