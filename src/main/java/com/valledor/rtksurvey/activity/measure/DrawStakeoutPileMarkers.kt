/*
 * Redraws the full set of stakeout pile markers on a MarkerController. It first clears every
 * marker, then adds one marker per pile point at that point's current geodetic latitude and
 * longitude, keyed by the point's id as a string. Points whose status is STAKED use the staked
 * options, and all others use the unstaked options.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

/**
 * 用例类：绘制放样桩点标记。
 * <p>
 * 清除已有标记后遍历桩点列表，根据放样状态选择标记样式并提交给 MarkerController。
 */
class DrawStakeoutPileMarkers(
    private val pilePoints: List<WaterOutletPileMeasurementPointEntity>,
    private val markerOptionsForStaked: MarkerOptions?,
    private val markerOptionsForUnstaked: MarkerOptions?
) {
    /**
     * 执行绘制。
     *
     * @param controller 标记控制器
     */
    suspend operator fun invoke(controller: MarkerController) {
        // Clearing first keeps markers from an earlier draw from being left alongside the new
        // ones.
        controller.clearAllMarkers()
        val stakedOptions = markerOptionsForStaked
        val unstakedOptions = markerOptionsForUnstaked
        pilePoints.forEachIndexed { index, point ->
            val location = LatLonBean(point.currentGeodeticLatitude, point.currentGeodeticLongitude)
            val geoJson = GeoJson.Point(location)
            // 标记文本为从 1 开始的序号
            val options = if (point.stakeoutStatus == StakeoutStatusEnum.STAKED) {
                // If the chosen options are null, the safe call skips copy and addMarker receives
                // null options.
                stakedOptions?.copy((index + 1).toString())
            } else {
                unstakedOptions?.copy((index + 1).toString())
            }
            controller.addMarker(point.id.toString(), geoJson, options)
        }
    }
}
