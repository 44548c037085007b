package com.valledor.common.utils

/** 联动机构各杆长数据类 */
data class LinkageLengths(
    val LAD: Double,
    val LAB: Double,
    val LBC: Double,
    val LCD: Double,
    val LAE: Double,
    val LCE: Double,
    val LDE: Double,
    val W: Double
)
