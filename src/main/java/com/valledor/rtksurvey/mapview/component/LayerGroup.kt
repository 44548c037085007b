/*
 * Integer ids for map layer groups, rising from base tiles through boundaries, polygons,
 * polylines, terrain and markers to the groups placed above markers. The location marker, center
 * marker, dialog terrain, scale bar and compass take the five highest Int values.
 */
package com.valledor.rtksurvey.mapview.component

object LayerGroup{
    const val TILE_GROUP = 0
    const val ADMINISTRATIVE_REGION_BOUNDARY_GROUP = 1
    const val POLYGON_GROUP = 2
    const val POLYLINE_GROUP = 3
    const val TERRAIN_MAP_GROUP = 4 // 地形底图组
    const val MARKER_GROUP = 5
    const val POLYGON_ABOVE_MARKER_GROUP = 6 // 在marker之上的多边形组
    const val POLYLINE_ABOVE_MARKER_GROUP = 7 // 在marker之上的折线组
    const val TERRAIN_MAP_ABOVE_MARKER_GROUP = 8 // 在marker之上的地形图组

    const val CURRENT_MARKER_GROUP = Int.MAX_VALUE - 4 // 当前位置marker层级，在Marker层级上
    const val CENTER_POINT_MARKER_GROUP = Int.MAX_VALUE - 3 // 地图中心点Marker层级
    const val TERRAIN_MAP_GROUP_DIALOG = Int.MAX_VALUE - 2 // 地形底图组
    const val SCALE_BAR_GROUP = Int.MAX_VALUE - 1 // 比例尺层级
    const val COMPASS_GROUP = Int.MAX_VALUE // 指南针层级
}
