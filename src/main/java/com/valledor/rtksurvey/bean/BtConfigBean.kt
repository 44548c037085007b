/*
 * Holds the Bluetooth mode setting and turns it into JSON and back; a null or empty string gives
 * the BLE default.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

/**
 * 蓝牙配置
 */
data class BtConfigBean(var btMode: BtModeEnum = BtModeEnum.BLE) {

    companion object {
        fun fromJson(json: String?): BtConfigBean {
            return if (json.isNullOrEmpty()) BtConfigBean() else {
                Gson().fromJson(json, BtConfigBean::class.java)
                    .let { it.copy(btMode = BtModeEnum.fromMode(it.btMode.mode)) }

            }
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
