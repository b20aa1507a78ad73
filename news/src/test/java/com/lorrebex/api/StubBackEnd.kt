package com.lorrebex.api

import android.content.Context
import com.lorrebex.api.data.configuration.Configuration
import com.news.NewsLaunch
import com.news.stubs.server.StubServer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The stand-in server for the clients' tests, and the configuration it serves. */
object StubBackEnd {
    val base: String get() = StubServer.start()

    fun configuration(context: Context): Configuration =
        ConfigurationClient(context).apply { initialize("$base/news/configuration") }.configuration!!

    /** Runs a call that answers through a callback on the main thread, and returns its response. */
    fun <T> await(start: (Callback<T>) -> Unit): Response<T> {
        var result: Result<Response<T>>? = null
        start(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                result = Result.success(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                result = Result.failure(t)
            }
        })
        NewsLaunch.waitFor(10) { result != null }
        return result!!.getOrThrow()
    }
}
