/*
 * Data class of an Int src, a title and a nullable Class, where every property has a default.
 */
package com.valledor.rtksurvey.bean

data class RtkSettingItem(var src: Int = 0, var title: String = "", var clazz: Class<*>? = null)
