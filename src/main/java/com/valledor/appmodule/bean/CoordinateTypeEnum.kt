package com.valledor.appmodule.bean

/**
 * 坐标系统类型枚举。
 */
enum class CoordinateTypeEnum {
    /** 地理坐标（经纬高） */
    GEODETIC,

    /** 笛卡尔坐标系（x,y,z） */
    CARTESIAN,

    /** 投影坐标系 */
    PROJECTED
}
