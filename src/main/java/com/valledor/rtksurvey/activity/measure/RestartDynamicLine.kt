/*
 * Starts a fresh dynamic line under the fixed id DYNAMIC_LINE_ID, beginning at the stored point.
 * All existing dynamic lines are cleared first, so the new line is the only one.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

/**
 * 用例类：重启动态连线。
 * <p>
 * 先清除旧动态连线再从指定点重新开始绘制。
 */
class RestartDynamicLine(
    private val pointGeoJson: GeoJson.Point,
    private val polylineOptions: PolylineOptions?
) {
    /**
     * 执行重启。
     *
     * @param controller 轨迹控制器
     */
    suspend operator fun invoke(controller: PolylineController) {
        controller.clearAllDynamicLines()
        controller.startDynamicLine(
            "DYNAMIC_LINE_ID",
            pointGeoJson,
            polylineOptions
        )
    }
}
