package com.valledor.coordsys.bean

/**
 * 投影分带类型枚举。
 */
enum class ZoneTypeEnum {
    /**
     * 3度分带
     */
    THREE_DEGREE,

    /**
     * 6度分带
     */
    SIX_DEGREE
}
