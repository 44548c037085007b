@file:JvmName("GlobalSettingsBeanKt")

package com.valledor.rtksurvey.bean

import l4.n_2

/**
 * 将 GlobalSettingsBean 转换为 JSON 字符串
 */
fun GlobalSettingsBean.toJson(): String = n_2().j(this)
