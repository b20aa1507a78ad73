/*
 * Renders the weather block: construction binds the views, gets the WeatherRepository from the
 * ServiceLocator and writes today's date, render starts observing the condition for a zip code
 * from the configuration, and update copies each received condition into the icon, description and
 * temperature views. Nothing is observed and no click handler is set when the weather
 * configuration is missing or not enabled.
 */
package com.news.rendering.misc

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.weather.Condition
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.news.R
import com.news.databinding.BlockWeatherBinding
import com.news.extensions.setImageResource
import com.news.rendering.Renderer
import com.news.repositories.WeatherRepository
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils
import java.util.Date

class WeatherHolder(view: View) : Renderer<WeatherHolder.Weather>(view) {
    private val binding: BlockWeatherBinding

    private val weatherRepository: WeatherRepository

    init {
        binding = BlockWeatherBinding.bind(view)

        weatherRepository = ServiceLocator.bind(WeatherRepository::class.java)

        // The date is written once at construction, not on each render.
        binding.date.text = Utils.date2string(Date())
    }

    override fun render(fragment: Fragment, data: Weather) {
        data.configuration.weather?.let { weather ->
            if (weather.enabled == true) {
                var defaultZipCode: String? = weather.defaultZipCode

                fragment.context?.let { context ->
                    if (defaultZipCode.isNullOrEmpty()) {
                        defaultZipCode = context.getString(R.string.city)
                    }

                    defaultZipCode?.let {
                        // The observer is tied to the fragment's view lifecycle, and every emitted
                        // condition runs update.
                        weatherRepository.getWeatherCondition(it).observe(fragment.viewLifecycleOwner) { condition ->
                            update(fragment, condition)
                        }
                    }
                }

                itemView.setOnClickListener {
                    weather.weatherDetailPage?.let { weatherDetailPage ->
                        Launcher.openCustomChromeTab(fragment.requireContext(), weatherDetailPage)
                    }
                }
            }
        }
    }

    fun update(fragment: Fragment, condition: Condition?) {
        val context = fragment.context

        if (context != null) {
            Logger.i("Updating weather condition UI..")

            with(binding) {
                includeWeather.weather.apply {
                    // The drawable is picked by name, so a weatherIcon of 7 asks for icon_7.
                    setImageResource("icon_${condition?.weatherIcon}")
                    contentDescription = condition?.weatherText
                }
                // Without imperial data the temperature text keeps its previous value.
                condition?.temperature?.imperial?.let { imperial ->
                    includeWeather.temperature.text = context.getString(R.string.temperature_format, imperial.value, imperial.unit)
                }
            }
        }
        else {
            Logger.w("Invalid context.")
        }
    }

    class Weather(val configuration: Configuration)
}
