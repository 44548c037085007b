/*
 * Keeps a process-wide table of up to 64 custom key/value strings, kept in insertion order, and
 * renders it as a JSON array of {key, value} objects. addCustomKey trims and caps both strings
 * before storing, so toJson only sees entries that are already normalized. setLogger is optional
 * and only controls whether dropped keys get logged.
 */
package com.aliyun.emas.apm.mem.monitor

import com.aliyun.emas.apm.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A global singleton to hold all custom keys.
 */
internal object CustomKeyStore {

    private const val MAX_CUSTOM_ENTRIES = 64
    private const val MAX_ENTRY_LENGTH = 1024
    private var logger: Logger? = null
    /**
     * LinkedHashMap keeps keys in the order they were first added, and toJson emits them in that
     * order.
     */
    private val customKeys: MutableMap<String, String> = LinkedHashMap()

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun addCustomKey(key: String, value: String) {
        val trimmedKey = key.truncate()
        // The cap only blocks new keys. When 64 keys are stored, re-adding an existing trimmed key
        // still replaces its value.
        if (customKeys.size >= MAX_CUSTOM_ENTRIES && !customKeys.containsKey(trimmedKey)) {
            logger?.d("Ignored entry \"$key\" when adding custom keys. Maximum allowable: $MAX_CUSTOM_ENTRIES")
            return
        }
        customKeys[trimmedKey] = value.truncate()
    }

    private fun String.truncate(maxLength: Int = MAX_ENTRY_LENGTH): String {
        val trimmedInput = trim().run {
            if (length > maxLength) {
                substring(0, maxLength)
            } else {
                this
            }
        }
        return trimmedInput
    }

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
            JSONArray()
        }
    }
}
