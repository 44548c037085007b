/*
 * A mutable entry with an src integer, a title and an optional class reference.
 */
package com.valledor.rtksurvey.bean

data class OtherFunctionsItem(
    var src: Int = 0,

    var title: String = "",

    var clazz: Class<*>? = null,
)
