// Stand-in for the QWeather SDK's WeatherNowResponse (vendor jar, not served): the current weather of a place.
package com.qweather.sdk.response.weather

class WeatherNowResponse
