package com.news.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrebex.api.WeatherClient
import com.lorrebex.api.data.weather.Condition
import com.lorrebex.api.data.weather.Location
import com.lorsavan.utils.Logger
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The current weather for a place: the place's search text (a zip code or city) is looked up
 * first, and the conditions of the first location found are fetched.
 */
class WeatherRepository(
    private val weatherClient: WeatherClient = WeatherClient(
        ServiceLocator.bind(ContextProvider::class.java).context,
        ServiceLocator.bind(ConfigurationService::class.java).configuration
    )
) {
    /** Posts the current condition, or null when the place or its conditions can't be had. */
    fun getWeatherCondition(place: String): LiveData<Condition?> {
        val result = MutableLiveData<Condition?>()
        weatherClient.fetchLocations(place, object : Callback<List<Location>> {
            override fun onResponse(call: Call<List<Location>>, response: Response<List<Location>>) {
                val key = response.body()?.firstOrNull()?.key
                if (key == null) {
                    Logger.w("No weather location for %s", place)
                    result.postValue(null)
                } else {
                    fetchCondition(key, result)
                }
            }

            override fun onFailure(call: Call<List<Location>>, t: Throwable) = result.postValue(null)
        })
        return result
    }

    private fun fetchCondition(key: String, result: MutableLiveData<Condition?>) {
        weatherClient.fetchConditions(key, object : Callback<List<Condition>> {
            override fun onResponse(call: Call<List<Condition>>, response: Response<List<Condition>>) =
                result.postValue(response.body()?.firstOrNull())

            override fun onFailure(call: Call<List<Condition>>, t: Throwable) = result.postValue(null)
        })
    }
}
