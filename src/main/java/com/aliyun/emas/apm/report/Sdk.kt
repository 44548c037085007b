/*
 * SDK name and version, converted to and from JSON.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject

data class Sdk(
    val version: String,
    val name: String
) {
    fun toJson(): JSONObject {
        val root = JSONObject()
        root.put("name", name)
        root.put("version", version)
        return root
    }

    companion object {
        fun fromJson(json: JSONObject): Sdk {
            val name = json.getString("name")
            val version = json.getString("version")
            // The constructor order is version then name, which is the reverse of the JSON key
            // order.
            return Sdk(version, name)
        }
    }
}
