// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): a listener that hands every callback on to another one (or none).
package com.hjq.http.listener

import com.hjq.http.config.IRequestApi

@Suppress("UNCHECKED_CAST")
open class HttpCallbackProxy<T>(private val listener: OnHttpListener<*>?) : OnHttpListener<T> {
    override fun onHttpStart(api: IRequestApi) {
        listener?.onHttpStart(api)
    }

    override fun onHttpSuccess(result: T) {
        (listener as OnHttpListener<Any?>?)?.onHttpSuccess(result)
    }

    override fun onHttpFail(throwable: Throwable) {
        listener?.onHttpFail(throwable)
    }

    override fun onHttpEnd(api: IRequestApi) {
        listener?.onHttpEnd(api)
    }
}
