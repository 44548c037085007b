package com.valledor.appmodule.bean

/**
 * 坐标显示格式类型。
 */
enum class CoordinateDisplayFormat {
    /** 地理坐标 - 十进制度数 */
    GEODETIC_DEGREES,

    /** 地理坐标 - 度分格式 */
    GEODETIC_DEGREES_MINUTES,

    /** 地理坐标 - 度分秒格式 */
    GEODETIC_DEGREES_MINUTES_SECONDS,

    /** 笛卡尔坐标系 */
    CARTESIAN,

    /** 投影坐标 - X/Y 平面坐标 */
    PROJECTED

}
