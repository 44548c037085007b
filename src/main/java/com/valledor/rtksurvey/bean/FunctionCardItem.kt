/*
 * Card entry whose nullable type acts as its key in comma-separated encoding.
 */
package com.valledor.rtksurvey.bean

data class FunctionCardItem(
    var src: Int = 0,
    val type: String? = null,
    var title: String = "",
    var clazz: Class<*>? = null,
    var editable: Boolean = true
)
