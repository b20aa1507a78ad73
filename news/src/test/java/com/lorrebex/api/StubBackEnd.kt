package com.lorrebex.api

import android.content.Context
import android.os.Looper
import com.lorrebex.api.data.configuration.Configuration
import com.news.stubs.server.StubServer
import org.robolectric.Shadows.shadowOf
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
        idleUntil { result != null }
        return result!!.getOrThrow()
    }

    /** Runs the main looper until the condition holds (at most 10 seconds). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
