package com.valledor.rtksurvey.bean

import json.LineProgressUpdateListener

data class IceCorsMQTTConfigBean(
    var host: String = "",
    var port: Int = 0,
    var topic: String = "",
    var distanceInMeters: Double = 0.0
) {
    companion object {
        /**
         * A null input yields a default bean: empty host and topic, port 0, distance 0.
         */
        fun fromJson(json: String?): IceCorsMQTTConfigBean {
            return json?.let {
                LineProgressUpdateListener().fromJson(IceCorsMQTTConfigBean::class.java, it)
            }
                ?: IceCorsMQTTConfigBean()
        }
    }
}

fun IceCorsMQTTConfigBean.toJson(): String {
    return LineProgressUpdateListener().toJson(this)
}
