/*
 * Holds a process-wide table of at most 64 custom key/value strings, each trimmed and cut to 1024
 * characters, and serializes it as a JSON array of objects with "key" and "value" fields.
 */
package com.aliyun.emas.apm.mem.monitor

import com.aliyun.emas.apm.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A global singleton to hold all custom keys.
 */
internal object CustomKeyStoreAlt {

    private const val MAX_CUSTOM_ENTRIES = 64
    private const val MAX_ENTRY_LENGTH = 1024
    private var logger: Logger? = null
    private val customKeys = mutableMapOf<String, String>()

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun addCustomKey(key: String, value: String) {
        val trimmedKey = key.truncate()
        if (customKeys.size >= MAX_CUSTOM_ENTRIES && !customKeys.containsKey(trimmedKey)) {
            // The message shows the key as it was passed in, before trimming.
            logger?.d("Ignored entry \"$key\" when adding custom keys. Maximum allowable: $MAX_CUSTOM_ENTRIES")
            return
        }
        customKeys[trimmedKey] = value.truncate()
    }

    private fun String.truncate(maxLength: Int = MAX_ENTRY_LENGTH) =
        trim().run { if (length > maxLength) substring(0, maxLength) else this }

    fun toJson(): JSONArray {
        return try {
            val keyArray = JSONArray()
            customKeys.forEach {
                val key = it.key
                val value = it.value
                val mapAsJson = JSONObject().apply {
                    put("key", key)
                    put("value", value)
                }
                keyArray.put(mapAsJson)
            }
            keyArray
        } catch (e: JSONException) {
            // Any JSON failure yields an empty array rather than a partial one.
            JSONArray()
        }
    }
}
