package com.valledor.coordsys.bean

/**
 * 坐标显示格式枚举，表示坐标的展示方式。
 */
enum class CoordinateDisplayFormatEnum {
    /**
     * 经纬度 (dd.ddddddddd)
     */
    GEODETIC_DEGREES,

    /**
     * 经纬度 (dd°mm.mmmmmmmmm′)
     */
    GEODETIC_DEGREES_MINUTES,

    /**
     * 经纬度 (dd°mm′ss.ssssssss″)
     */
    GEODETIC_DEGREES_MINUTES_SECONDS,

    /**
     * 空间直角坐标系坐标 (X,Y,Z)
     */
    CARTESIAN,

    /**
     * 投影坐标系坐标 (E,N)
     */
    PROJECTED
}
