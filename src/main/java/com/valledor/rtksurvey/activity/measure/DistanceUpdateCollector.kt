/*
 * Forwards each emitted coordinate to the activity's adapter, so collecting a position flow
 * refreshes every listed record's distance to the current position.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.FlowCollector

class DistanceUpdateCollector(private val activity: MeasurementRecordLibraryActivity) : FlowCollector<GeodeticCoordinate> {
    override suspend fun emit(value: GeodeticCoordinate) {
        activity.measurementRecordLibraryAdapter.updateDistancesToCurrentPosition(value)
    }
}
