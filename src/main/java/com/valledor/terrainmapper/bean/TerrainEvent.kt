/*
 * Wraps one point, a point list or a contour request; being sealed, a `when` can cover all three
 * exhaustively.
 */
package com.valledor.terrainmapper.bean

//地形事件：密封类，各事件类型为其数据子类
sealed class TerrainEvent {
    data class AddPoint(val point: EventAddPoint) : TerrainEvent()//添加点事件
    data class AddPoints(val points: List<EventAddPoint>) : TerrainEvent()//批量添加多点事件
    data class Contour(val contour: EventContour) : TerrainEvent()//等高线事件
}
