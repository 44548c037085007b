/*
 * Captures a track line ID, one point and line options, and when invoked with a polyline
 * controller appends that single point to the track line with that ID through addPointToTrackLine.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions

/**
 * 绘制轨迹点动作
 *
 * @param trackLineId 轨迹线 ID
 * @param point 轨迹点
 * @param polylineOptions 轨迹线选项
 */
internal class DrawTrackPointAction(
    private val trackLineId: String,
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions
) : suspend (com.valledor.common.interfaces.PolylineController) -> Unit {
    override suspend fun invoke(controller: com.valledor.common.interfaces.PolylineController) {
        controller.addPointToTrackLine(trackLineId, point, polylineOptions)
    }
}
