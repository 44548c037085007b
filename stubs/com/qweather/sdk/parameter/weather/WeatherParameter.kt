// Stand-in for the QWeather SDK's WeatherParameter (vendor jar, not served): the place (city id or "lon,lat") and unit of a weather request.
package com.qweather.sdk.parameter.weather

import com.qweather.sdk.basic.Unit

class WeatherParameter(val location: String) {
    var unit: Unit = Unit.METRIC
        private set

    fun unit(unit: Unit): WeatherParameter {
        this.unit = unit
        return this
    }
}
