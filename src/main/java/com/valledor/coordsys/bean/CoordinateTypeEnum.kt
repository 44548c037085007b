package com.valledor.coordsys.bean

/**
 * Kind of coordinate triple; the display formats split GEODETIC further into three angle styles.
 */
enum class CoordinateTypeEnum {
    /**
     * 大地坐标系 (经纬度 + 高程)
     */
    GEODETIC,
    /**
     * 空间直角坐标系 (X Y Z)
     */
    CARTESIAN,
    /**
     * 投影坐标系 (东 北 高)
     */
    PROJECTED
}
