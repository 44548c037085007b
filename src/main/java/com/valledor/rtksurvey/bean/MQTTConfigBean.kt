/*
 * Holds MQTT connection settings with empty defaults; fromJson parses them with Gson and returns
 * an all-default instance when the input is null.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class MQTTConfigBean(
    var host: String = "",
    var port: Int = 0,
    var user: String = "",
    var password: String = "",
    var subscribeTopics: String = "",
    var publishTopics: String = "",
) {
    companion object {
        fun fromJson(json: String?):MQTTConfigBean {
            return (if(json != null) Gson().fromJson(json, MQTTConfigBean::class.java) else null)?:MQTTConfigBean()
        }
    }
}
