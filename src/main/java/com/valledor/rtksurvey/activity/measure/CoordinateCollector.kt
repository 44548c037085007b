package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.FlowCollector

/**
 * 坐标流收集器。
 * <p>
 * 接收最新坐标后通知界面刷新放样显示。
 */
class CoordinateCollector(
    private val activity: WaterOutletPileStakeoutActivity
) : FlowCollector<GeodeticCoordinate> {
    /**
     * 接收坐标。
     *
     * @param value 最新坐标
     */
    override suspend fun emit(value: GeodeticCoordinate) = activity.updateWaterOutletPileStakeoutDisplay()
}
