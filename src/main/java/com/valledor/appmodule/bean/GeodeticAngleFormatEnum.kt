package com.valledor.appmodule.bean

/**
 * 地理坐标角度格式枚举。
 */
enum class GeodeticAngleFormatEnum {
    /** 十进制度格式 */
    DEGREES,

    /** 度分格式 */
    DEGREES_MINUTES,

    /** 度分秒格式 */
    DEGREES_MINUTES_SECONDS
}
