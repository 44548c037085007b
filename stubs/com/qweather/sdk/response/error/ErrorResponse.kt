// Stand-in for the QWeather SDK's ErrorResponse (vendor jar, not served): why a request failed.
package com.qweather.sdk.response.error

class ErrorResponse(val status: Int, val title: String, val detail: String) {
    override fun toString(): String = "ErrorResponse(status=$status, title=$title, detail=$detail)"
}
