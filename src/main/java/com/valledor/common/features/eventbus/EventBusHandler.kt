/*
 * Contract for subscribing and unsubscribing a component on an event bus.
 */
package com.valledor.common.features.eventbus

interface EventBusHandler {
    /**
     * 注册订阅
     */
    fun registerEventBus()

    /**
     * 取消注册
     */
    fun unregisterEventBus()
}
