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
            // optString gives "" when channel is absent, so channel is never null here and toJson
            // then writes an empty channel.
            val channel = json.optString("channel")
            return AppInfo(name, version, build, channel)
        }
    }
}
