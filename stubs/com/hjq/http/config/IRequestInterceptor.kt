// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): a hook on the parameters and headers of every request.
package com.hjq.http.config

interface IRequestInterceptor {
    fun interceptArguments(api: IRequestApi, params: MutableMap<String, Any?>, headers: MutableMap<String, String>) {}
}
