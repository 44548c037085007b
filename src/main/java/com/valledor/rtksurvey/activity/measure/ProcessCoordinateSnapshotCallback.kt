package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

class ProcessCoordinateSnapshotCallback internal constructor(
    private val state: PointAreaMeasurementActivity.MeasurementState,
    private val point: PointAreaMeasurementPointEntity,
    private val activity: PointAreaMeasurementActivity,
    private val currentPointEnu: GeoHelper.ENU,
    private val currentPointWgs84: GeodeticCoordinate,
    private val sequenceNumber: Int
) : Function1<Long, Unit> {

    /**
     * Add the point before refreshing, so display and map include it. A null uuid is passed on as
     * an empty string.
     */
    override fun invoke(id: Long) {
        // 添加到测量点列表
        state.measurementPoints.add(point)

        // 更新测量数据
        activity.updateMeasurement(
            id,
            point.uuid ?: "",
            point,
            currentPointEnu,
            currentPointWgs84
        )

        // 更新显示界面
        activity.updatePointAreaMeasurementDisplay()

        // 更新地图上的测量点
        activity.drawPathPoints(sequenceNumber)
    }
}
