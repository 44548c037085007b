// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): callbacks of one request, on the main thread.
package com.hjq.http.listener

import com.hjq.http.config.IRequestApi

interface OnHttpListener<T> {
    fun onHttpStart(api: IRequestApi) {}
    fun onHttpSuccess(result: T)
    fun onHttpFail(throwable: Throwable)
    fun onHttpEnd(api: IRequestApi) {}
}
