/*
 * Captures a track line ID, a multipoint feature and line options, and when invoked with a
 * polyline controller adds them as one polyline, drawing the whole set of points in a single call.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions

/**
 * 绘制所有轨迹点动作
 *
 * @param trackLineId 轨迹线 ID
 * @param multiPointFeature GeoJSON 多点特征
 * @param polylineOptions 轨迹线选项
 */
internal class DrawAllTrackPointsAction(
    private val trackLineId: String,
    private val multiPointFeature: GeoJson.Feature<GeoJson.MultiPoint>,
    private val polylineOptions: PolylineOptions
) : suspend (com.valledor.common.interfaces.PolylineController) -> Unit {
    override suspend fun invoke(controller: com.valledor.common.interfaces.PolylineController) {
        controller.addPolyline(trackLineId, multiPointFeature, polylineOptions)
    }
}
