/*
 * Mutable list entry holding an Int src, a title and an optional Class.
 */
package com.valledor.rtksurvey.bean

data class FunctionListItem(
    var src: Int = 0,
    var title: String = "",
    var clazz: Class<*>?=null
)
