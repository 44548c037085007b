// Stand-in for the QWeather SDK (vendor jar, not served): no weather service host or key is configured anywhere in the app, so every request is answered with a failure.
package com.qweather.sdk

import com.qweather.sdk.parameter.geo.GeoCityLookupParameter
import com.qweather.sdk.parameter.weather.WeatherParameter
import com.qweather.sdk.response.error.ErrorResponse
import com.qweather.sdk.response.geo.GeoCityLookupResponse
import com.qweather.sdk.response.weather.WeatherNowResponse
import java.util.concurrent.Executors

class QWeather private constructor() {

    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "QWeather").apply { isDaemon = true } }

    fun geoCityLookup(parameter: GeoCityLookupParameter, callback: Callback<GeoCityLookupResponse>) {
        fail(callback, "geo/v2/city/lookup?location=${parameter.location}")
    }

    fun weatherNow(parameter: WeatherParameter, callback: Callback<WeatherNowResponse>) {
        fail(callback, "v7/weather/now?location=${parameter.location}&unit=${if (parameter.unit == com.qweather.sdk.basic.Unit.IMPERIAL) "i" else "m"}")
    }

    /** Answers on a worker thread, as a network request would. */
    private fun fail(callback: Callback<*>, request: String) {
        worker.execute {
            callback.onFailure(ErrorResponse(401, "No weather service configured", "No API host or key for $request"))
        }
    }

    companion object {
        @JvmStatic
        val instance: QWeather by lazy { QWeather() }
    }
}
