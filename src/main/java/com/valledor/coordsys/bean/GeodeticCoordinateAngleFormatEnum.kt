package com.valledor.coordsys.bean

/**
 * 大地坐标的角度格式
 */
enum class GeodeticCoordinateAngleFormatEnum {
    /**
     * 度
     */
    DEGREES,
    /**
     * 度分
     */
    DEGREES_MINUTES,
    /**
     * 度分秒
     */
    DEGREES_MINUTES_SECONDS
}
