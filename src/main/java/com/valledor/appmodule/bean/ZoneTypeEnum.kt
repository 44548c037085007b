package com.valledor.appmodule.bean

/**
 * 投影带宽类型。
 * 支持不同的带宽规划。
 */
enum class ZoneTypeEnum(val value: Int) {
    /** 3度带 */
    THREE_DEGREE(3),
    /** 6度带 */
    SIX_DEGREE(6)
}
