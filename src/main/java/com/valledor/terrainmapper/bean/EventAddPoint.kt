package com.valledor.terrainmapper.bean

//添加新点事件数据类
data class EventAddPoint(
    val terrainId: Long,
    val epsg3857X: Double,
    val epsg3857Y: Double,
    val height: Double
)
