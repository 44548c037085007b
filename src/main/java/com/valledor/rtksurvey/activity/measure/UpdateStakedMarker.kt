/*
 * Restyles one pile's existing marker as staked. It calls updateMarker with the pile's id as a
 * string, the same key DrawStakeoutPileMarkers uses for that pile, together with the stored point
 * and the staked options.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

/**
 * 用例类：更新放样完成后的桩点标记。
 * <p>
 * 按照已放样样式刷新标记。
 */
class UpdateStakedMarker(
    private val stakedPilePoint: WaterOutletPileMeasurementPointEntity,
    private val pointGeoJson: GeoJson.Point,
    private val markerOptionsForStaked: MarkerOptions?
) {
    /**
     * 执行更新。
     *
     * @param controller 标记控制器
     */
    suspend operator fun invoke(controller: MarkerController) {
        controller.updateMarker(
            stakedPilePoint.id.toString(),
            pointGeoJson,
            markerOptionsForStaked
        )
    }
}
