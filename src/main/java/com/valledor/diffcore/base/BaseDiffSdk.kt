/*
 * Supplies shared state handling and data delivery for the sdk classes. State lives in an atomic
 * reference, and setState and updateState pass each real change to a snapshot of the listeners.
 * Incoming packets wait in an unbounded channel until a coroutine, started by launchDataProcessor,
 * hands them to the callback one by one or throttled to the newest per interval.
 */
package com.valledor.diffcore.base

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager

import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

open class BaseDiffSdk {
    val log by logManager("BaseDiffSdk")

    /**
     * Minimum milliseconds between callbacks; zero or less delivers every packet. It is read when
     * launchDataProcessor starts to pick the mode, so set it first.
     */
    var dataCallbackRate = 0L

    // 状态控制
    val state = AtomicReference<SdkState>(SdkState.Initialized)

    // 状态监听器集合
    val stateChangeListeners = Collections.synchronizedSet(mutableSetOf<SdkStateChangeListener>())

    val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.Default)

    val mutex = Mutex()


    /**
     * Unbounded, so sending into it never suspends or fails for lack of room.
     */
    val receiverDataChannel = Channel<ByteArray>(Channel.UNLIMITED)

    var diffSdkRspCallback: DiffSdkRspCallback? = null

    open fun setSdkRspCallback(diffSdkRspCallback: DiffSdkRspCallback) {
        this.diffSdkRspCallback = diffSdkRspCallback
    }


    /**
     * 通知状态变化
     */
    private fun notifyStateChange(oldState: SdkState, newState: SdkState) {
        // Copying under the set's lock lets listeners add or remove themselves during a callback;
        // a failing listener is logged and the rest still run.
        synchronized(stateChangeListeners) { stateChangeListeners.toList() }.forEach { listener ->
            try {
                listener.onStateChanged(oldState, newState)
            } catch (e: Exception) {
                log.e("Error notifying listener", e)
            }
        }
    }

    fun launchDataProcessor() {
        scope.launch {
            try {
                if (dataCallbackRate > 0L) {
                    var lastCallbackTime = 0L

                    while (isActive) {
                        var latestData: ByteArray? = null

                        // 获取最新数据（非阻塞方式）
                        while (true) {
                            // Drains everything queued and keeps only the last packet, dropping
                            // older ones.
                            val result = receiverDataChannel.tryReceive()
                            val data = result.getOrNull() ?: break
                            latestData = data
                        }

                        // 如果有数据，则处理
                        if (latestData != null) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime >= lastCallbackTime) {
                                log.d("RTCM data received, data length is ${latestData.size}")
                                diffSdkRspCallback?.onReceiveData(latestData)
                                // Example: rate 1000 and a callback at 5000 gives 6000, so packets
                                // arriving before then collapse into the newest one, delivered
                                // near 6000.
                                lastCallbackTime = currentTime + dataCallbackRate
                            }
                        }

                        // 等待到下次回调时间点
                        val waitTime = (lastCallbackTime - System.currentTimeMillis()).coerceAtLeast(0)
                        if (waitTime > 0) {
                            delay(waitTime)
                        }
                    }
                } else {
                    // Suspends for each packet and ends only when the channel is closed.
                    for (data in receiverDataChannel) {
                        log.d("RTCM data received, data length is ${data.size}")
                        diffSdkRspCallback?.onReceiveData(data)
                    }
                }

            } catch (e: Exception) {
                log.e("Error in data processor", e)
            }
        }
    }

    /**
     * 设置状态
     */
    fun setState(newState: SdkState) {
        val oldState = state.getAndSet(newState)
        // Listeners hear only of real changes; setting the same value just logs.
        if (oldState != newState) {
            log.d("State changed from $oldState to $newState")
            notifyStateChange(oldState, newState)
        } else {
            log.d("State unchanged: $oldState")
        }
    }

    /**
     * 仅当当前状态为预期状态时更新状态
     * @return 是否成功更新状态
     */
    fun updateState(expectedState: SdkState, newState: SdkState): Boolean {
        val oldState = state.get()
        var success = false

        while (true) {
            // compareAndSet matches by reference, not equals; when the state differs, nothing is
            // changed or notified and false is returned.
            success = state.compareAndSet(expectedState, newState)
            if (success) break
            // 检查状态是否已被其他操作更新
            if (state.get() !== expectedState) {
                break // 状态已被其他操作更新，不重试
            }
        }

        if (success) {
            log.d("State changed from $oldState to $newState")
            notifyStateChange(oldState, newState)
        }

        return success
    }


}
