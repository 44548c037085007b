package com.valledor.common.delegate

import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

/**
 * 属性委托缓存
 */
@Suppress("UNCHECKED_CAST")
class MMKVDelegate<T>(
    private val kv: MMKV,
    private val key: String,
    private val defaultValue: T
) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The stored type follows the runtime type of defaultValue, not the declared T; a null
        // default or any other type throws IllegalArgumentException.
        return when (defaultValue) {
            is Int -> kv.e((defaultValue).toInt(), key)
            is Long -> kv.f(key, (defaultValue).toLong())
            is Float -> kv.d(key, (defaultValue).toFloat())
            is Double -> kv.c((defaultValue).toDouble(), key)
            is Boolean -> kv.b(key, defaultValue)
            is String -> kv.h(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Here the type follows the value being written, so assigning null throws
        // IllegalArgumentException instead of storing anything.
        when (value) {
            is Int -> kv.k((value).toInt(), key)
            is Long -> kv.m(key, (value).toLong())
            is Float -> kv.l(key, (value).toFloat())
            is Double -> kv.j((value).toDouble(), key)
            is Boolean -> kv.o(key, value)
            is String -> kv.n(key, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
