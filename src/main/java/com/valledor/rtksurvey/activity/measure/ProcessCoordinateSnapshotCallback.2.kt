package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

internal class ProcessCoordinateSnapshotCallback(
    private val state: SurroundAreaMeasurementActivity.MeasurementState,
    private val point: SurroundAreaMeasurementPointEntity,
    private val activity: SurroundAreaMeasurementActivity,
    private val enu: GeoHelper.ENU,
    private val wgs84: GeodeticCoordinate,
) : (Long) -> Unit {
    /**
     * Receives the stored point id. A null uuid is passed on as an empty string.
     */
    override fun invoke(pointId: Long) {
        // The point is added to the state before the update, display and drawing calls below run.
        state.measurementPoints.add(point)
        activity.updateMeasurement(
            pointId = pointId,
            pointUuid = point.uuid ?: "",
            point = point,
            enu = enu,
            wgs84 = wgs84,
        )
        activity.updateSurroundAreaMeasurementDisplay()
        activity.drawPathPoints()
    }
}
