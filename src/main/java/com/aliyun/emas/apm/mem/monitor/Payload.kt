/*
 * Groups the leaks from one analysis run under a type and start time and serializes them to JSON,
 * passing each leak to JavaLeak.JavaLeakJson.toJson.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class Payload(
    val type: String,
    val startAt: Long,
    val leaks: MutableList<JavaLeak> = mutableListOf(),
    val eventType: String
) {
    companion object PayloadJson {
        /**
         * 将 payload 对象映射成 json
         */
        fun toJson(payload: Payload): JSONObject? {
            val payloadJson = JSONObject()
            return try {
                with(payloadJson) {
                    put("type", payload.type)
                    put("startAt", payload.startAt)

                    val javaLeaksJson = JSONArray()
                    // A leak whose conversion returns null is dropped, so "leaks" may hold fewer
                    // entries than payload.leaks.
                    payload.leaks.forEach {
                        val javaLeakJson: JSONObject? = JavaLeak.JavaLeakJson.toJson(it)
                        if (javaLeakJson != null) {
                            javaLeaksJson.put(javaLeakJson)
                        }
                    }
                    put("leaks", javaLeaksJson)
                }
                return payloadJson
            } catch (e: JSONException) {
                // Returns null rather than a partial object when a put fails.
                null
            }
        }
    }
}
