/*
 * Keeps one manager per LifecycleOwner that posts work on a Handler and ties that work, and
 * repeating polling tasks, to the owner's lifecycle. create returns the cached instance, or builds
 * one, registers it as a lifecycle observer and stores it in the shared map. onStateChanged clears
 * pending work and polling on pause when enabled, and always on destroy, where it also unregisters
 * itself and drops the map entry. A polling runnable reposts itself only while it is still the
 * entry stored for its key.
 */
package com.valledor.common.manager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class HandlerManager private constructor(
    internal val lifecycleOwner: LifecycleOwner,
    looper: Looper,
    private val removeCallbacksOnPause: Boolean,
) : LifecycleEventObserver {
    companion object {
        /**
         * Shared by all owners; an entry lives from the first create for an owner until that
         * owner's ON_DESTROY.
         */
        private val instanceMap = mutableMapOf<LifecycleOwner, HandlerManager>()

        @JvmStatic
        fun create(
            lifecycleOwner: LifecycleOwner,
            looper: Looper = Looper.getMainLooper(),
            removeCallbacksOnPause: Boolean = true,
        ): HandlerManager {
            // When an instance already exists for the owner, the looper and removeCallbacksOnPause
            // passed here are ignored and the first instance's settings stay.
            return instanceMap[lifecycleOwner] ?: HandlerManager(
                lifecycleOwner,
                looper,
                removeCallbacksOnPause
            ).also {
                lifecycleOwner.lifecycle.addObserver(it)
                instanceMap[lifecycleOwner] = it
            }
        }
    }

    /**
     * [Handler]
     */
    internal val handler = Handler(looper)

    /**
     * 任务队列
     */
    private val runnables = mutableSetOf<Runnable>()

    /**
     * 轮询任务管理（key -> Runnable）
     */
    private val pollingTasks = mutableMapOf<String, Runnable>()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            // With removeCallbacksOnPause false, pausing leaves posted work and polling running
            // until destroy.
            Lifecycle.Event.ON_PAUSE -> if (removeCallbacksOnPause) {
                removeAllCallbacks()
                stopAllPolling()
            }
            Lifecycle.Event.ON_DESTROY -> {
                removeAllCallbacks()
                stopAllPolling()
                source.lifecycle.removeObserver(this)
                // After removal, a later create for the same owner builds a fresh instance.
                instanceMap.remove(lifecycleOwner)
            }
            else -> {}
        }
    }

    /**
     * [Handler.post]
     */
    fun post(runnable: Runnable?) : Boolean{
        if (runnable != null) {
            // The set keeps the runnable after it runs; only removeCallbacks or removeAllCallbacks
            // drop it.
            runnables.add(runnable)
            return handler.post(runnable)
        }
        return false
    }

    /**
     * [Handler.postDelayed]
     */
    fun postDelayed(runnable: Runnable?, delayMillis: Long = 0) : Boolean{
        if (runnable != null) {
            runnables.add(runnable)
            return handler.postDelayed(runnable, delayMillis)
        }
        return false
    }

    /**
     * 移除所有任务队列中的任务
     */
    fun removeAllCallbacks(){
        runnables.forEach {
            handler.removeCallbacks(it)
        }
        // Passing null clears every callback and message on this handler, including polling
        // runnables, though pollingTasks entries remain until stopAllPolling.
        handler.removeCallbacksAndMessages(null)
        runnables.clear()
    }

    /**
     * 移除指定的任务
     */
    fun removeCallbacks(runnable: Runnable?){
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            runnables.remove(runnable)
        }
    }

    /**
     * 启动“可停止”的轮询任务。
     * @param key 每个轮询任务的唯一标识（防止重复启动或误停止）
     * @param interval 轮询间隔（毫秒）
     * @param action 每次轮询执行的任务（使用函数方式）
     */
    fun startPolling(key: String, interval: Long, immediate: Boolean = true, action: () -> Unit) {
        // Restarting a key replaces its task, so one key never has two loops.
        stopPolling(key) // 如果之前有同名任务则先停止

        val pollingRunnable = object : Runnable {
            override fun run() {
                action() // 执行外部传入的轮询逻辑
                // The identity check stops a replaced runnable: if startPolling("a") runs again
                // while the old "a" is executing, the old one sees the new entry and does not
                // repost.
                if (pollingTasks[key] === this && lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    handler.postDelayed(this, interval) // 间隔循环
                }
            }
        }
        pollingTasks[key] = pollingRunnable
        if (immediate) {
            handler.post(pollingRunnable)
        } else {
            // When not immediate and already destroyed, no first post happens.
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            handler.postDelayed(pollingRunnable, interval)
        }
    }

    /**
     * 停止所有轮询任务。
     */
    fun stopAllPolling() {
        pollingTasks.values.forEach { handler.removeCallbacks(it) }
        pollingTasks.clear()
    }

    /**
     * 停止指定的轮询任务。
     * @param key 轮询任务的唯一标识
     */
    fun stopPolling(key: String) {
        // Removing the map entry first also stops an in-flight run from reposting.
        pollingTasks.remove(key)?.let { handler.removeCallbacks(it) }
    }
}
