/*
 * Delegated property backed by an MMKV store under one fixed key. Reads pick the type-specific
 * decode call from the runtime type of the default value, and writes pick the encode call from the
 * assigned value. Only Int, Long, Float, Double, Boolean and String are handled; any other type
 * throws IllegalArgumentException.
 */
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
        // The branch follows defaultValue, not T, so a null default falls through to else and
        // throws on every read; the decoded result is cast back to T unchecked.
        return when (defaultValue) {
            is Int -> kv.decodeInt(key, (defaultValue).toInt())
            is Long -> kv.decodeLong(key, (defaultValue).toLong())
            is Float -> kv.decodeFloat(key, (defaultValue).toFloat())
            is Double -> kv.decodeDouble(key, (defaultValue).toDouble())
            is Boolean -> kv.decodeBool(key, defaultValue)
            is String -> kv.decodeString(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A null assignment matches no branch and throws, rather than clearing the key.
        when (value) {
            is Int -> kv.encode(key, (value).toInt())
            is Long -> kv.encode(key, (value).toLong())
            is Float -> kv.encode(key, (value).toFloat())
            is Double -> kv.encode(key, (value).toDouble())
            is Boolean -> kv.encode(key, value)
            is String -> kv.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
