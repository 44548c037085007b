/*
 * Adds two helpers for the Mapsforge Android map: one passes each touch event to several handlers,
 * and the other stops a running move or zoom animation on a map position by writing private fields
 * of the position and its animator through reflection.
 */
package com.valledor.rtksurvey.mapview.component

import android.annotation.SuppressLint
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.model.MapViewPosition
import kotlin.math.pow

@SuppressLint("ClickableViewAccessibility")
fun MapView.setOnTouchWithHandlers(vararg handlers: MapTouchHandler) {
    setOnTouchListener { _, event ->
        //顺序调用
        handlers.forEach {
            // Every handler sees every event in argument order, and any value a handler returns is
            // ignored, so one handler cannot hold back the rest.
            it.handleMapTouch(this, event)
        }
        // 不拦截触摸事件，交由地图继续处理
        false
    }
}

fun MapViewPosition.stopAnimation() {
    // 通过反射获取并修改私有字段
    try {
        val animatorField = MapViewPosition::class.java.getDeclaredField("animator")
        animatorField.isAccessible = true
        val animator = animatorField.get(this)

        // 停止动画
        val moveStepsField = animator.javaClass.getDeclaredField("moveSteps")
        moveStepsField.isAccessible = true
        moveStepsField.setInt(animator, 0)

        val zoomAnimationField = animator.javaClass.getDeclaredField("zoomAnimation")
        zoomAnimationField.isAccessible = true
        zoomAnimationField.setBoolean(animator, false)

        // 重置缩放因子
        val scaleFactorField = MapViewPosition::class.java.getDeclaredField("scaleFactor")
        scaleFactorField.isAccessible = true
        val zoomLevelField = MapViewPosition::class.java.getDeclaredField("zoomLevel")
        zoomLevelField.isAccessible = true
        val zoomLevel = zoomLevelField.getByte(this).toDouble()
        // Sets the scale to match the whole zoom level, so zoom level 15 gives 2^15 = 32768.
        scaleFactorField.setDouble(this, 2.0.pow(zoomLevel))

        //清空缩放锚点
        val pivot = MapViewPosition::class.java.getDeclaredField("pivot")
        pivot.isAccessible = true
        pivot.set(this, null)

    } catch (e: Exception) {
        // A missing or inaccessible field skips the remaining steps, but fields already written
        // keep their new values.
        e.printStackTrace()
    }
}
