// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): a GET whose parameters go into the query string.
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.config.IRequestBodyStrategy
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class GetRequest(lifecycleOwner: LifecycleOwner) : HttpRequest<GetRequest>(lifecycleOwner) {
    override fun createRequest(
        builder: Request.Builder, url: String, params: Map<String, Any?>, bodyType: IRequestBodyStrategy
    ): Request.Builder {
        val httpUrl = url.toHttpUrl().newBuilder()
        params.forEach { (key, value) -> if (value != null) httpUrl.addQueryParameter(key, text(value)) }
        return builder.url(httpUrl.build()).get()
    }
}
