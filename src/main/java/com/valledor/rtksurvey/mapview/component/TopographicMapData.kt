package com.valledor.rtksurvey.mapview.component

/**
 * 地形图数据类
 */
data class TopographicMapData(
    val contours: List<ContourData>,
    val boundaryPoint: PolygonData,
    val insidePoint: PolygonData,
)
