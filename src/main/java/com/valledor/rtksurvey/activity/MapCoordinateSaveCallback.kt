/*
 * Turns a map latitude/longitude pair into a geodetic coordinate and opens the map coordinate
 * popup in save mode.
 */
package com.valledor.rtksurvey.activity

import com.valledor.coordsys.manager.GeodeticCoordinate

/**
 * 地图坐标保存回调处理器
 *
 * 处理地图坐标保存事件,以保存模式显示地图坐标弹窗
 */
internal class MapCoordinateSaveCallback(
    private val activity: MainActivity
) : (Double, Double) -> Unit {
    override fun invoke(lat: Double, lon: Double) {
        // Height is fixed at 0.0 because the callback receives only latitude and longitude.
        activity.mapCoordinatePopupManager.show(
            coordinate = GeodeticCoordinate(lat, lon, 0.0),
            mode = MainActivity.MapCoordinatePopupMode.SAVE_MODE
        )
    }
}
