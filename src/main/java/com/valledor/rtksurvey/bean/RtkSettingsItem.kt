/*
 * Every field is mutable and defaulted, so an entry can be built empty and filled later.
 */
package com.valledor.rtksurvey.bean

data class RtkSettingsItem(var src: Int = 0, var title: String = "", var clazz: Class<*>? = null, var mode: Any? = null)
