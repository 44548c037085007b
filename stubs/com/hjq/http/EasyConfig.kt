// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): the client, response handler, interceptor and common headers of all requests.
package com.hjq.http

import com.hjq.http.config.IRequestHandler
import com.hjq.http.config.IRequestInterceptor
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

class EasyConfig private constructor(internal val client: OkHttpClient) {
    @Volatile
    internal var requestHandler: IRequestHandler? = null

    @Volatile
    internal var requestInterceptor: IRequestInterceptor? = null

    internal val headers = ConcurrentHashMap<String, String>()

    fun setHandler(handler: IRequestHandler?): EasyConfig = apply { requestHandler = handler }

    fun setInterceptor(interceptor: IRequestInterceptor?): EasyConfig = apply { requestInterceptor = interceptor }

    fun addHeader(key: String, value: String): EasyConfig = apply { headers[key] = value }

    fun removeHeader(key: String): EasyConfig = apply { headers.remove(key) }

    /** Makes this the configuration every later request uses. */
    fun into() {
        instance = this
    }

    companion object {
        @Volatile
        private var instance: EasyConfig? = null

        @JvmStatic
        fun with(client: OkHttpClient): EasyConfig = EasyConfig(client)

        @JvmStatic
        fun getInstance(): EasyConfig =
            instance ?: synchronized(this) { instance ?: EasyConfig(OkHttpClient()).also { instance = it } }
    }
}
