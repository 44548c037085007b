/*
 * Names the map orientation modes by a stable integer code.
 */
package com.valledor.common.bean

/**
 * 模式 - 定义地图的视角模式
 */
enum class MapViewMode(val mode: Int) {
    /**
     * 北上模式 - 地图上方始终指向北方
     */
    NORTH_UP(mode = 0),

    /**
     * 航向模式 - 地图跟随设备的移动方向旋转
     */
    HEADING_UP(mode = 1),

    /**
     * 概览模式
     */
    OVERVIEW(mode = 2),

    /**
     * 目标航向模式
     */
    TARGET_HEADING_UP(mode = 3);
    companion object {
        fun fromMode(mode: Int): MapViewMode {
            // Unknown codes, such as -1 or 4, fall back to NORTH_UP.
            return entries.find { it.mode == mode } ?: NORTH_UP
        }
    }
}
