/*
 * Holds an MQTT host, port, topic and distance setting and converts it to and from JSON with Gson.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class IceCorsMQTTConfigBean(
    var host: String = "",
    var port: Int = 0,
    var topic: String = "",
    var distanceInMeters: Double = 0.0
) {
    companion object {
        /**
         * A null string gives an all-default instance rather than null.
         */
        fun fromJson(json: String?): IceCorsMQTTConfigBean {
            return json?.let {
                Gson().fromJson(it, IceCorsMQTTConfigBean::class.java)
            }
                ?: IceCorsMQTTConfigBean()
        }
    }
}

fun IceCorsMQTTConfigBean.toJson(): String {
    return Gson().toJson(this)
}
