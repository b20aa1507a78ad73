/*
 * Loads a Configuration in one of two ways: a blocking GET of a given URL, or deserializing a
 * string with JacksonSerializer. The last one loaded stays in configuration, and only the two
 * initialize methods can set it.
 */
package com.lorrebex.api

import android.content.Context

import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.utils.Logger

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class ConfigurationManager : Client() {

    var configuration: Configuration? = null
        private set

    fun initialize(context: Context, url: String) {
        // The base URL is url plus a slash, and @Url receives the full url, so the request targets
        // url itself.
        val call = build("$url/", GetConfiguration::class.java).getConfiguration(url)
        try {
            // execute() blocks the calling thread, and a null body or a caught exception leaves
            // the previous configuration in place.
            call.execute().body()?.let { this.configuration = it }
        } catch (exception: Exception) {
            Logger.e(exception)
        }

        Logger.i("Configuration: $url")
    }

    fun initialize(serialized: String) {
        configuration = JacksonSerializer().deserialize(serialized, Configuration::class.java)
    }

    private interface GetConfiguration {
        @GET
        fun getConfiguration(@Url url: String): Call<Configuration>
    }
}
