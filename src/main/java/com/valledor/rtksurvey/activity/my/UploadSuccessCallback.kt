/*
 * Bridges an HTTP upload callback to a suspended coroutine, resuming it with true when the
 * response carries data and false otherwise.
 */
package com.valledor.rtksurvey.activity.my

import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 上传成功回调
 */
class UploadSuccessCallback(private val continuation: CancellableContinuation<Boolean>) : HttpCallbackProxy<HttpData<out Any?>>(null) {
    override fun onHttpSuccess(result: HttpData<out Any?>) {
        if (result.data != null) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
    }

    /**
     * Only ResultException failures show their server message, but every failure resumes with
     * false so the waiting coroutine is released.
     */
    override fun onHttpFail(e: Throwable) {
        if (e is ResultException)
            Toaster.show(e.httpData.msg)
        continuation.resume(false)
    }
}
