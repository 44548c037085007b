/*
 * Mutable holder that pairs an id with a drawable resource and a group number.
 */
package com.valledor.rtksurvey.bean

data class PointIdentificationItem(
    var id: Long = 0L,
    var src: Int = 0,
    var type: Int = 0
)
