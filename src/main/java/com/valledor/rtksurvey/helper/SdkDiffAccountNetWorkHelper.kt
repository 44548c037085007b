/*
 * Sends POST requests through EasyHttp, one for a device token and one for a diff account, and
 * hands back each typed HttpData result or Throwable through optional lambdas. Both methods take
 * the same path: the caller's Context is cast to LifecycleOwner to scope the request, the given
 * Api object describes the request, and an anonymous HttpCallbackProxy runs its superclass handler
 * before calling the caller's lambda. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.valledor.rtksurvey.helper

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.valledor.network.api.GetDeviceTokenApi
import com.valledor.network.api.GetDiffAccountApi
import com.valledor.network.model.HttpData

/**
 * 用于网络请求
 */
object SdkDiffAccountNetWorkHelper {

    fun getDeviceToken(
        context: Context,
        getDeviceTokenApi: GetDeviceTokenApi,
        onSuccess: ((HttpData<GetDeviceTokenApi.Bean>) -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        // The unchecked cast throws ClassCastException when the Context is not a LifecycleOwner,
        // so callers must pass a lifecycle-owning Context rather than a plain one.
        EasyHttp.post(context as LifecycleOwner).api(getDeviceTokenApi)
            .request(object : HttpCallbackProxy<HttpData<GetDeviceTokenApi.Bean>>(null) {
                override fun onHttpSuccess(result: HttpData<GetDeviceTokenApi.Bean>) {
                    super.onHttpSuccess(result)
                    // A null onSuccess or onFailure means that outcome is silently dropped.
                    onSuccess?.invoke(result)
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    onFailure?.invoke(throwable)
                }
            })
    }

    fun getDiffAccount(
        context: Context,
        getDiffAccountApi: GetDiffAccountApi,
        onSuccess: ((HttpData<GetDiffAccountApi.Bean>) -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        EasyHttp.post(context as LifecycleOwner).api(getDiffAccountApi)
            .request(object : HttpCallbackProxy<HttpData<GetDiffAccountApi.Bean>>(null) {
                override fun onHttpSuccess(result: HttpData<GetDiffAccountApi.Bean>) {
                    super.onHttpSuccess(result)
                    onSuccess?.invoke(result)
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    onFailure?.invoke(throwable)
                }
            })
    }
}
