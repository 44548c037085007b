/*
 * Read-write property delegate that returns the last assigned value, or calls the default getter
 * again on every read while nothing non-null has been assigned.
 */
package com.valledor.common.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 属性代理类
 */
class DynamicProperty<T>(private val defaultGetter: () -> T) : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: defaultGetter()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
