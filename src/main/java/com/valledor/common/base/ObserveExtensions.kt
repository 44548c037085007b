package com.valledor.common.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 观察 LiveData，确保只触发一次回调。
 * 通过在回调触发后移除观察者，实现一次性观察。
 *
 * @param lifecycleOwner 观察者的生命周期拥有者 (如 Activity、Fragment)
 * @param observer 一次性观察回调
 */
fun <T> LiveData<T>.observeOnce(
    lifecycleOwner: LifecycleOwner,  // 生命周期拥有者，通常是 Activity 或 Fragment
    observer: Observer<T>            // 观察回调
) {
    // If the LiveData already holds a value and the owner is active, that current value is
    // delivered at once and counts as the single call.
    observe(lifecycleOwner, object : Observer<T> {
        // 观察到数据变化时触发
        override fun onChanged(t: T) {
            observer.onChanged(t)  // 调用传入的观察者回调
            // Removal happens only after the callback returns. If the callback throws, the
            // observer stays registered.
            removeObserver(this)   // 回调执行一次后，移除观察者
        }
    })
}
