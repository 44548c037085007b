/*
 * Turns EasyHttp's callbacks into a Boolean for a suspended coroutine: success resumes with true,
 * failure with false, after toasting the server message when the failure is a ResultException.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 上传回调类
 */
class UploadCallback(
    private val continuation: CancellableContinuation<Boolean>
) : HttpCallbackProxy<HttpData<*>>(null) {

    override fun onHttpSuccess(result: HttpData<*>) {
        continuation.resume(true)
    }
    
    override fun onHttpFail(throwable: Throwable) {
        if (throwable is ResultException) {
            Toaster.show((throwable).httpData.msg)
        }
        // 返回上传失败
        continuation.resume(false)
    }
}
