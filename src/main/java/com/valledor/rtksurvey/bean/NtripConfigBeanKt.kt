@file:JvmName("NtripConfigBeanKt")

package com.valledor.rtksurvey.bean

import json.JsonConverter

/**
 * Uses the same JsonConverter as NtripConfigBean.fromJson.
 */
fun NtripConfigBean.toJson(): String {
    return JsonConverter().toJson(this)
}
