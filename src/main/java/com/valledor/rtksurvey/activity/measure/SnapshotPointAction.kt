/*
 * Callback run with a point's index that adds the captured point to the measurement state, then
 * has the activity update that measurement, refresh its display and redraw the path, in that
 * order.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

class SnapshotPointAction(
    private val state: TerrainAnalysisMeasurementActivity.MeasurementState,
    private val point: TerrainAnalysisMeasurementPointEntity,
    private val activity: TerrainAnalysisMeasurementActivity,
    private val currentPointEnu: GeoHelper.ENU,
    private val currentPointWgs84: GeodeticCoordinate,
) : (Long) -> Unit {

    override fun invoke(index: Long) {
        state.measurementPoints.add(point)
        // A point without a UUID is passed on with an empty string.
        activity.updateMeasurement(
            pointId = index,
            pointUUID = point.uuid ?: "",
            pointEntity = point,
            currentPoint = currentPointEnu,
            currentPointWgs84 = currentPointWgs84
        )
        activity.updateTerrainAnalysisMeasurementDisplay()
        activity.drawPathPoints()
    }

}
