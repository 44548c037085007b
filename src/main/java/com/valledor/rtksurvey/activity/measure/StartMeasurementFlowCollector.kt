/*
 * Flow collector that hands every emitted coordinate snapshot straight to the activity for
 * processing, without filtering.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class StartMeasurementFlowCollector(
    private val activity: LengthMeasurementActivity,
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        activity.processCoordinateSnapshot(value)
    }
}
