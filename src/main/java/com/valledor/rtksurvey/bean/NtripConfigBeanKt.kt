@file:JvmName("NtripConfigBeanKt")

package com.valledor.rtksurvey.bean

import com.google.gson.Gson

/**
 * Uses Gson, as does NtripConfigBean.fromJson.
 */
fun NtripConfigBean.toJson(): String {
    return Gson().toJson(this)
}
