/*
 * Serializes the MQTT settings with Gson, the counterpart of fromJson.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

fun MQTTConfigBean.toJson(): String {
    val gson = Gson()
    return gson.toJson(this)
}
