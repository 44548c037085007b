/*
 * Adapts the activity's snapshot handler to a flow collector, so each coordinate snapshot emitted
 * into it is passed to processCoordinateSnapshot in arrival order.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class ProcessSnapshotCollector(
    private val activity: TerrainAnalysisMeasurementActivity,
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        activity.processCoordinateSnapshot(value)
    }
}
