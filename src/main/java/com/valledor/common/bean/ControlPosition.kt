package com.valledor.common.bean

/**
 * 地图控件位置 - value 是写入 JSON 的角落名称
 */
enum class ControlPosition(val value: String) {
    TOP_LEFT("top-left"),
    TOP_RIGHT("top-right"),
    BOTTOM_LEFT("bottom-left"),
    BOTTOM_RIGHT("bottom-right")
}
