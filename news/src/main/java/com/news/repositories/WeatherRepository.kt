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
 * Current weather for the headlines' weather block: the ZIP code is looked up to a forecast
 * location, whose current conditions are then fetched. The LiveData gets the first condition, or
 * null when the lookup or the fetch fails.
 */
class WeatherRepository {
    private val client = WeatherClient(
        ServiceLocator.bind(ContextProvider::class.java).context,
        ServiceLocator.bind(ConfigurationService::class.java).configuration
    )

    fun getWeatherCondition(zipCode: String): LiveData<Condition?> {
        val result = MutableLiveData<Condition?>()
        client.fetchLocations(zipCode, object : Callback<List<Location>> {
            override fun onResponse(call: Call<List<Location>>, response: Response<List<Location>>) {
                val key = response.body()?.firstOrNull()?.key
                if (key == null) {
                    Logger.w("No weather location for $zipCode")
                    result.value = null
                    return
                }
                client.fetchConditions(key, object : Callback<List<Condition>> {
                    override fun onResponse(call: Call<List<Condition>>, response: Response<List<Condition>>) {
                        result.value = response.body()?.firstOrNull()
                    }

                    override fun onFailure(call: Call<List<Condition>>, t: Throwable) {
                        Logger.w("Weather conditions failed: ${t.message}")
                        result.value = null
                    }
                })
            }

            override fun onFailure(call: Call<List<Location>>, t: Throwable) {
                Logger.w("Weather location lookup failed: ${t.message}")
                result.value = null
            }
        })
        return result
    }
}
