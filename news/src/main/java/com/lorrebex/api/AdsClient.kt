/*
 * Sends ad requests to caller-given URLs through Retrofit: a POST opens a session and a GET
 * fetches tracking data. Each request is enqueued asynchronously, so its result arrives on the
 * supplied callback.
 */
package com.lorrebex.api

import com.lorrebex.api.data.ads.MediaTaylorSessionResponse
import com.lorrebex.api.data.ads.TrackingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

class AdsClient : Client() {
    private interface PostMediaTailorSession {
        @POST
        fun get(@Url url: String): Call<MediaTaylorSessionResponse>
    }

    private interface GetTrackingInfo {
        @GET
        fun get(@Url url: String): Call<TrackingResponse>
    }

    fun postMediaTailorSession(url: String, callback: Callback<MediaTaylorSessionResponse>) {
        // The trailing slash meets Retrofit's rule that base URLs end in one, and the absolute
        // @Url argument then replaces that base.
        build("$url/", PostMediaTailorSession::class.java, null).get(url).enqueue(callback)
    }

    fun getTrackingInfo(url: String, callback: Callback<TrackingResponse>) {
        build("$url/", GetTrackingInfo::class.java, null).get(url).enqueue(callback)
    }
}
