/*
 * Describes one leak found in a heap analysis, together with its reference chain, and turns it
 * into a JSONObject. toJson writes the string fields directly and adds the two retained counts
 * only when they are known. It builds the "referencePath" array by passing each step to
 * ReferencePath.ReferencePathJson.toJson, keeping list order.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class JavaLeak(
        val gcRoot: String,
        val shortDescription: String,
        val leakReason: String,
        val leakClass: String,
        val retainedSize: Int?,
        val retainedObjectCount: Int?,
        val signature: String,
        val referencePath: MutableList<ReferencePath> = mutableListOf()
) {
    companion object JavaLeakJson {
        /**
         * convert JavaLeak to json
         */
        fun toJson(javaLeak: JavaLeak): JSONObject? {
            val javaLeakJson = JSONObject()
            return try {
                with(javaLeakJson) {
                    put("gcRoot", javaLeak.gcRoot)
                    put("shortDescription", javaLeak.shortDescription)
                    put("leakReason", javaLeak.leakReason)
                    put("leakClass", javaLeak.leakClass)
                    // A null size or count is left out of the object instead of being written as
                    // JSON null, so readers must treat these keys as optional.
                    javaLeak.retainedSize?.let {
                        put("retainedSize", it)
                    }
                    javaLeak.retainedObjectCount?.let {
                        put("retainedObjectCount", it)
                    }
                    put("signature", javaLeak.signature)

                    val referencePathJson = JSONArray().apply {
                        javaLeak.referencePath.forEach {
                            put(ReferencePath.ReferencePathJson.toJson(it))
                        }
                    }
                    put("referencePath", referencePathJson)
                }
                return javaLeakJson
            } catch (e: JSONException) {
                // A JSONException from any put discards the whole object, and Payload.toJson then
                // skips this leak.
                null
            }
        }
    }
}
