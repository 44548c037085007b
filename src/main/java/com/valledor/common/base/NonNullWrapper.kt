package com.valledor.common.base

import kotlin.reflect.KProperty

/**
 * NonNullWrapper 是一个泛型类，用于管理非空值的视图绑定或其他对象的生命周期。
 * 通过 `KProperty` 委托提供所持有的对象，未初始化时访问会抛出异常。
 */
class NonNullWrapper<T : Any> {

    // 存储传入的泛型对象（通常为视图或资源），用于保存需要持有的实例
    private var value: T? = null

    /**
     * 当外部对象销毁时，清空所持有对象的引用，防止内存泄漏。
     */
    fun clear() {
        // After clearing, the delegated property throws again until set is called, and safeGet
        // returns null.
        value = null
    }

    /**
     * 获取存储的非空值对象。
     * @return 返回存储的对象，如果未初始化，会抛出异常。
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = checkNotNull(value) {
        "Property ${property.name} not initialized"
    }

    /**
     * 安全获取存储的对象，如果未初始化则返回 null。
     * @return 返回存储的对象或 null。
     */
    fun safeGet(): T? = value

    /**
     * 设置持有的对象，通常用于传入视图或资源对象。
     * @param newValue 需要持有的对象。
     */
    fun set(newValue: T) {
        // Replaces any earlier value without a check.
        value = newValue
    }

}
