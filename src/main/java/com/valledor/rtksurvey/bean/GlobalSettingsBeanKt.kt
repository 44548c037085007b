@file:JvmName("GlobalSettingsBeanKt")

package com.valledor.rtksurvey.bean

import com.google.gson.Gson

/**
 * 将 GlobalSettingsBean 转换为 JSON 字符串
 */
fun GlobalSettingsBean.toJson(): String = Gson().toJson(this)
