/*
 * Callback that takes an ID and records one measurement point: it appends the point to the shared
 * measurement state, then has the activity update that measurement, refresh the length display and
 * redraw the path points, in that order.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

internal class ProcessCoordinateSnapshotAction(
    private val state: LengthMeasurementActivity.MeasurementState,
    private val point: LengthMeasurementPointEntity,
    private val activity: LengthMeasurementActivity,
    private val enu: GeoHelper.ENU,
    private val wgs84: GeodeticCoordinate,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // Appending first means the later activity calls see the list with this point already in
        // it.
        state.measurementPoints.add(point)
        // A null point uuid is passed on as an empty string.
        activity.updateMeasurement(id, point.uuid ?: "", point, enu, wgs84)
        activity.updateLengthMeasurementDisplay()
        activity.drawPathPoints()
    }
}
