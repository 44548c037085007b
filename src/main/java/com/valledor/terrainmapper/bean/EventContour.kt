package com.valledor.terrainmapper.bean

//等高线数据处理事件数据类
data class EventContour(
    val terrainId: Long,//地形调查ID
    val contourMode: ContourMode,//等高线绘制模式
    val contourLevels: DoubleArray,//等高线高程级别
    val contourOperation: ContourOperation//等高线绘制操作
)
