/*
 * Holds an NTRIP host, port, mount and distance setting and converts it to and from JSON with
 * Gson.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class IceCorsNtripConfigBean(
    var host: String = "",
    var port: Int = 0,
    var mount: String = "",
    var distanceInMeters: Double = 0.0
) {
    companion object {
        /**
         * A null input returns an instance with every default rather than null.
         */
        fun fromJson(json: String?): IceCorsNtripConfigBean {
            return json?.let {
                Gson().fromJson(it, IceCorsNtripConfigBean::class.java)
            }
                ?: IceCorsNtripConfigBean()
        }
    }
}

fun IceCorsNtripConfigBean.toJson(): String {
    return Gson().toJson(this)
}
