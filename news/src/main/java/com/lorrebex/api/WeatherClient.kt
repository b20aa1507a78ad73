/*
 * Fetches current weather conditions and location searches from the weather service set under
 * configuration.weather.accuweather. Each fetch builds a Retrofit API on the configured base
 * endpoint and enqueues the call with the caller's callback, so results arrive only through that
 * callback. The API version comes from a string resource. When the endpoint or key is missing, a
 * fetch does nothing and its callback is never called.
 */
package com.lorrebex.api

import android.content.Context
import com.lorrebex.R
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.weather.Condition
import com.lorrebex.api.data.weather.Location
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class WeatherClient(val context: Context, val configuration: Configuration) : Client() {
    private interface GetCurrentConditions {
        /**
         * With version v1 and location key 12345, the path becomes
         * currentconditions/v1/12345.json, because LOCATION_FORMAT appends .json to the key.
         */
        @GET("currentconditions/{version}/{location}")
        fun getCurrentConditions(
            @Path("version") version: String, @Path("location") location: String,
            @Query("language") language: String, @Query("apikey") apiKey: String
        ): Call<List<Condition>>
    }

    /**
     * The search is always limited to the US/CA path, and the caller's text goes in the q
     * parameter.
     */
    private interface GetLocations {
        @GET("locations/{version}/US/CA/search")
        fun getLocations(
            @Path("version") version: String,
            @Query("q") search: String, @Query("apikey") apiKey: String
        ): Call<List<Location>>
    }

    /**
     * The key and endpoint are read once at construction, so later configuration changes do not
     * reach this client.
     */
    private val apiKey = configuration.weather?.accuweather?.key
    private val apiUrl = configuration.weather?.accuweather?.baseEndpoint
    private var version = context.getString(R.string.accuweather_api_version)

    fun fetchConditions(key: String, callback: Callback<List<Condition>>) {
        // A missing key or endpoint returns silently and never calls the callback.
        if (apiUrl != null && apiKey != null) {
            build(apiUrl, GetCurrentConditions::class.java)
                .getCurrentConditions(
                    version, String.format(LOCATION_FORMAT, key),
                    "en", apiKey
                ).enqueue(callback)
        }
    }

    fun fetchLocations(search: String, callback: Callback<List<Location>>) {
        if (apiUrl != null && apiKey != null) {
            build(apiUrl, GetLocations::class.java)
                .getLocations(version, search, apiKey).enqueue(callback)
        }
    }

    companion object {
        private const val LOCATION_FORMAT = "%s.json"
    }
}
