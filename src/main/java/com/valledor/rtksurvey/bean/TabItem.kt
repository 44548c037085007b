/*
 * Mutable tab data: an integer src, a title and a hasStatus flag.
 */
package com.valledor.rtksurvey.bean

data class TabItem(
    var src: Int = 0,
    var title: String = "",
    var hasStatus: Boolean = false
)
