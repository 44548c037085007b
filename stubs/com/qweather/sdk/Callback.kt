// Stand-in for the QWeather SDK's Callback (vendor jar, not served): the answer to one request.
package com.qweather.sdk

import com.qweather.sdk.response.error.ErrorResponse

interface Callback<T> {
    fun onSuccess(response: T?)

    /** The service answered with an error. */
    fun onFailure(errorResponse: ErrorResponse?)

    /** The request could not be made or read. */
    fun onException(throwable: Throwable?)
}
