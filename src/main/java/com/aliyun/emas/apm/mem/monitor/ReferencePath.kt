/*
 * Describes one step of a leak's reference chain and converts it to a JSONObject, which
 * JavaLeak.toJson places in its "referencePath" array. declaredClass, reference, referenceType and
 * typeName are always written, while the four nullable fields are written only when set.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONException
import org.json.JSONObject
import shark.LeakTraceObject

data class ReferencePath(
    val declaredClass: String,
    val reference: String,
    val referenceType: String,
    val leakingStatus: LeakTraceObject.LeakingStatus?,
    val leakingStatusReason: String?,
    val typeName: String,
    val retainedHeapByteSize: Int?,
    val retainedObjectCount: Int?
) {
    companion object ReferencePathJson {
        /**
         * convert ReferencePath to json
         */
        fun toJson(referencePath: ReferencePath): JSONObject? {
            val referencePathJson = JSONObject()
            return try {
                with(referencePathJson) {
                    put("declaredClass", referencePath.declaredClass)
                    put("reference", referencePath.reference)
                    put("referenceType", referencePath.referenceType)
                    referencePath.leakingStatus?.let {
                        // The status is stored by its enum constant name, such as LEAKING, not by
                        // its ordinal.
                        put("leakingStatus", it.name)
                    }
                    referencePath.leakingStatusReason?.let {
                        put("leakingStatusReason", it)
                    }
                    put("typeName", referencePath.typeName)
                    // A missing key means the size or count was null, not that it was zero.
                    referencePath.retainedHeapByteSize?.let {
                        put("retainedHeapByteSize", it)
                    }
                    referencePath.retainedObjectCount?.let {
                        put("retainedObjectCount", it)
                    }
                }
                return referencePathJson
            } catch (e: JSONException) {
                // Any JSONException gives null and leaves the caller to decide what to store.
                null
            }
        }
    }
}
