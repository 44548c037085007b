// Stand-in for the QWeather SDK's GeoCityLookupParameter (vendor jar, not served): a city search by name, id or "lon,lat".
package com.qweather.sdk.parameter.geo

class GeoCityLookupParameter(val location: String)
