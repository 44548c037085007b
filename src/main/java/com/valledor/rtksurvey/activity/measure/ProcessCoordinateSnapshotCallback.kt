/*
 * Turns the steps that follow once a measured point has an id into a one-argument callback. Each
 * internal constructor builds a lambda for one activity type. That lambda appends the point to the
 * state's list, hands the id and coordinates to updateMeasurement, refreshes the display and
 * redraws the path points. invoke only passes the id on to that lambda.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

class ProcessCoordinateSnapshotCallback private constructor(
    private val onPointId: (Long) -> Unit,
) : Function1<Long, Unit> {

    /**
     * The sequence number is captured here only so the final drawPathPoints call can receive it.
     */
    internal constructor(
        state: PointAreaMeasurementActivity.MeasurementState,
        point: PointAreaMeasurementPointEntity,
        activity: PointAreaMeasurementActivity,
        currentPointEnu: GeoHelper.ENU,
        currentPointWgs84: GeodeticCoordinate,
        sequenceNumber: Int
    ) : this({ id ->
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
    })

    /**
     * Same steps as the point-area constructor, but no sequence number is captured, so
     * drawPathPoints is called without one.
     */
    internal constructor(
        state: SurroundAreaMeasurementActivity.MeasurementState,
        point: SurroundAreaMeasurementPointEntity,
        activity: SurroundAreaMeasurementActivity,
        enu: GeoHelper.ENU,
        wgs84: GeodeticCoordinate,
    ) : this({ pointId ->
        state.measurementPoints.add(point)
        // A null point uuid is passed on as an empty string.
        activity.updateMeasurement(
            pointId = pointId,
            pointUUID = point.uuid ?: "",
            point = point,
            currentPointEnu = enu,
            currentPointWgs84 = wgs84,
        )
        activity.updateSurroundAreaMeasurementDisplay()
        activity.drawPathPoints()
    })

    override fun invoke(id: Long) = onPointId(id)
}
