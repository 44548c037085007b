@file:JvmName("UserInfoBeanKt")

package com.valledor.rtksurvey.bean

import com.google.gson.Gson

/**
 * Paired with UserInfoBean.fromJson, and both create a new Gson instance on each call.
 */
fun UserInfoBean.toJson(): String {
    return Gson().toJson(this)
}
