package com.valledor.diffcore.base

/**
 * 状态变化监听器接口
 */
interface SdkStateChangeListener {
    /**
     * 当SDK状态发生变化时调用。
     *
     * @param oldState 旧的状态
     * @param newState 新的状态
     */
    fun onStateChanged(oldState: SdkState, newState: SdkState)
}
