/*
 * Holds NTRIP caster connection settings, which are read back from JSON with Gson.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class NtripConfigBean(
    var host: String = "",
    var port: Int = 0,
    var user: String = "",
    var password: String = "",
    var mount: String = "",
) {
    companion object {
        fun fromJson(json: String?): NtripConfigBean {
            // A null input, or one that Gson parses to null, yields a default-valued config.
            return json?.let { Gson().fromJson(it, NtripConfigBean::class.java) } ?: NtripConfigBean()
        }
    }
}
