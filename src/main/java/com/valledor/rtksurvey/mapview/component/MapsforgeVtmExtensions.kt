/*
 * Adds two helpers for VTM maps: one reads the viewport's private unprojection matrix by
 * reflection, and one tests which map events count as a change of view.
 */
package com.valledor.rtksurvey.mapview.component

import java.lang.reflect.Field

import org.oscim.event.Event
import org.oscim.map.Map
import org.oscim.map.Viewport
import org.oscim.renderer.GLMatrix

/**
 * Returns the viewport's own mUnprojMatrix object, not a copy. Any failure, such as a missing
 * field, is printed and yields null.
 */
fun Map.getUnprojMatrix(): GLMatrix? {
    return try {
        val field: Field = Viewport::class.java.getDeclaredField("mUnprojMatrix")
        field.isAccessible = true // 设置为可访问
        field.get(this.viewport()) as GLMatrix
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * MapsforgeVtmCompassLayer uses this to decide when to reread the bearing; nine event constants
 * return true and everything else returns false.
 */
fun Event.isMapUpdateEvent(): Boolean {
    return when {
        // 这些事件表明地图视图发生了实质性的变化，需要更新
        this == Map.POSITION_EVENT -> true        // 地图中心点或缩放级别改变
        this == Map.MOVE_EVENT -> true            // 地图移动中
        this == Map.SCALE_EVENT -> true           // 缩放改变
        this == Map.ROTATE_EVENT -> true          // 地图旋转
        this == Map.TILT_EVENT -> true            // 地图倾斜
        this == Map.UPDATE_EVENT -> true          // 通用更新事件
        this == Map.CLEAR_EVENT -> true           // 地图清理事件
        this == Map.ANIM_END -> true              // 动画结束
        this == Map.ANIM_START -> true            // 动画开始

        else -> false
    }
}
