// Stand-in for the QWeather SDK's GeoCityLookupResponse (vendor jar, not served): the cities found.
package com.qweather.sdk.response.geo

class GeoCityLookupResponse(val location: List<Location>?) {
    class Location(val id: String?, val name: String?)
}
