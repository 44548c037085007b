// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): entry points of GET, POST and download requests, done with OkHttp.
package com.hjq.http

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.request.DownloadRequest
import com.hjq.http.request.GetRequest
import com.hjq.http.request.PostRequest

object EasyHttp {
    @JvmStatic
    fun get(lifecycleOwner: LifecycleOwner): GetRequest = GetRequest(lifecycleOwner)

    @JvmStatic
    fun post(lifecycleOwner: LifecycleOwner): PostRequest = PostRequest(lifecycleOwner)

    @JvmStatic
    fun download(lifecycleOwner: LifecycleOwner): DownloadRequest = DownloadRequest(lifecycleOwner)

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs a callback on the main thread, unless the owner is destroyed by then. */
    internal fun post(lifecycleOwner: LifecycleOwner, block: () -> Unit) {
        mainHandler.post {
            if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }
}
