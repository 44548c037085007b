/*
 * Starts a dynamic guidance line at the given point with the given style, under the manager's
 * GUIDANCE_LINE_ID. That is the same id the removal task uses.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

/**
 * 启动引导线任务
 * 在地图上创建并显示一条引导线
 *
 */
private suspend fun startGuidanceLineTask(
    controller: PolylineController,
    manager: MapFragment.MapManager,
    pointGeoJson: GeoJson.Point,
    polylineOptions: PolylineOptions
) {
    controller.startDynamicLine(
        manager.GUIDANCE_LINE_ID,
        pointGeoJson,
        polylineOptions
    )
}
