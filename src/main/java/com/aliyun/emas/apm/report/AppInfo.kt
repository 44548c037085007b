/*
 * Holds app identity fields for a report and converts them to and from JSON. fromJson throws
 * JSONException when name, version or build is missing.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject

data class AppInfo(
    val name: String,
    val version: String,
    val build: Int,
    val channel: String?
) {
    fun toJson(): JSONObject {
        val root = JSONObject()
        root.put("name", name)
        root.put("version", version)
        root.put("build", build)
        // Leaving out a null channel keeps fromJson able to read it back as null.
        if (channel != null) {
            root.put("channel", channel)
        }
        return root
    }

    companion object {
        fun fromJson(json: JSONObject): AppInfo {
            val name = json.getString("name")
            val version = json.getString("version")
            val build = json.getInt("build")
            // channel is null when absent, so toJson then leaves it out.
            val channel = if (json.isNull("channel")) null else json.getString("channel")
            return AppInfo(name, version, build, channel)
        }
    }
}
