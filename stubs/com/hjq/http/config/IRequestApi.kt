// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): the path of one request.
package com.hjq.http.config

interface IRequestApi {
    /** Path joined onto the host, without a leading slash. */
    fun getApi(): String
}
