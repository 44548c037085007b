package com.valledor.rtksurvey.bean

/**
 * The entries hold no data; the trailing comments give each one's meaning.
 */
enum class OutdoorNavLineType {
    NAVIGATION, // 导航线
    CURRENT_TRACK, // 当前轨迹
    TRACK, // 轨迹
    ROUTE, // 航线
    START_AND_END, // 起点到终点
    MEASUREMENT_GRAPHICS, // 测量图形
    VIEW_GRAPHICS; // 查看图形
}
