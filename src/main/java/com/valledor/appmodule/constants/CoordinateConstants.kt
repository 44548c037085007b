package com.valledor.appmodule.constants

/**
 * 坐标系统常量定义。
 * 集中管理特殊值含义。
 */
object CoordinateConstants {
    /** 无半球标识的特殊值 */
    const val NO_HEMISPHERE = '\u0000'

    /** 无纬度带标识的特殊值 */
    const val NO_LATITUDE_BAND = '\u0000'
}
