/*
 * Moves the single pending-pile marker to a new position and style. The marker under the fixed id
 * PENDING_PILE_POINT_ID is removed, then added again with the stored point and options.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

/**
 * 用例类：替换待放样桩点标记。
 * <p>
 * 先移除旧标记再添加新标记。
 */
class ReplacePendingPileMarker(
    private val pointGeoJson: GeoJson.Point,
    private val markerOptionsForPending: MarkerOptions?
) {
    /**
     * 执行替换。
     *
     * @param controller 标记控制器
     */
    suspend operator fun invoke(controller: MarkerController) {
        controller.removeMarker("PENDING_PILE_POINT_ID")
        controller.addMarker(
            "PENDING_PILE_POINT_ID",
            pointGeoJson,
            markerOptionsForPending
        )
    }
}
