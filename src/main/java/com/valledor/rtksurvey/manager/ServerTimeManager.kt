/*
 * Keeps an app-wide estimate of server time in milliseconds, read through currentTimeMillis and
 * currentDate. Call init first. It stores the lifecycle owner, registers for its events and starts
 * two loops in one coroutine scope. One loop requests the server timestamp every 60 seconds and
 * overwrites the shared value. The other adds 1000 ms each second, so reads keep advancing between
 * fetches. Both writers lock on the object, and the value starts at the device clock, so reads
 * before the first response return local time. On the owner's ON_DESTROY both loops stop and the
 * owner is released.
 */
package com.valledor.rtksurvey.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.network.api.GetServerTimeApi
import com.valledor.network.model.HttpData
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ServerTimeManager : LifecycleEventObserver {

    private const val TIME_UPDATE_INTERVAL = 60 * 1000L // 60秒更新一次服务器时间

    @Volatile
    private var serverTimeInMillis: Long = System.currentTimeMillis()

    private val scope: CoroutineScope = MiscUtils.createSupervisorScope(
        null, 1, null, Dispatchers.Default
    )

    private var lifecycleOwner: LifecycleOwner? = null

    fun init(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        startUpdatingTime()
        startIncrementingTime()
    }

    // -----服务器时间相关-----

    /**
     * 从服务器更新时间
     */
    private fun fetchServerTime() {
        // With no owner stored, no request is sent.
        lifecycleOwner?.let { owner ->
            EasyHttp.get(owner)
                .api(GetServerTimeApi())
                .request(object : HttpCallbackProxy<HttpData<GetServerTimeApi.Bean>>(null) {
                    override fun onHttpSuccess(result: HttpData<GetServerTimeApi.Bean>) {
                        super.onHttpSuccess(result)
                        result.data?.let {
                            synchronized(ServerTimeManager) {
                                // A response replaces the ticked value outright, so any drift
                                // built up by the ticker is dropped on each successful fetch. A
                                // null data field leaves the value unchanged.
                                serverTimeInMillis = it.timestamp
                            }
                        }
                    }
                })
        }
    }

    /**
     * 每秒增加一次服务器时间
     */
    private fun startIncrementingTime() {
        scope.launch {
            delay(1000L) // 延迟1秒后开始递增
            while (true) {
                synchronized(ServerTimeManager) {
                    // For example, a fetch returning 1,000,000 followed by three ticks gives
                    // 1,003,000.
                    serverTimeInMillis += 1000L
                }
                delay(1000L)
            }
        }
    }

    /**
     * 定期（每60秒）从服务器更新时间
     */
    private fun startUpdatingTime() {
        scope.launch(Dispatchers.IO) {
            while (true) {
                fetchServerTime()
                delay(TIME_UPDATE_INTERVAL)
            }
        }
    }

    /**
     * 获取当前服务器时间的Date对象
     */
    fun currentDate(): Date {
        return Date(serverTimeInMillis)
    }

    /**
     * 获取当前服务器时间的时间戳（毫秒）
     */
    fun currentTimeMillis(): Long {
        return serverTimeInMillis
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events from any other owner are ignored, so only the owner passed to init can stop the
        // loops.
        if (event == Lifecycle.Event.ON_DESTROY && source == lifecycleOwner) {
            // Cancelling the scope's children ends both the fetch loop and the ticker.
            scope.coroutineContext.cancelChildren()
            lifecycleOwner?.lifecycle?.removeObserver(this)
            lifecycleOwner = null
        }
    }
}
