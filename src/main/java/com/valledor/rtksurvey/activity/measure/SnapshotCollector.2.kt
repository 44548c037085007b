package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class SnapshotCollector(
    private val activity: SurroundAreaMeasurementActivity,
) : FlowCollector<CoordinateSnapshot> {
    /**
     * emit returns only after processCoordinateSnapshot returns for this value.
     */
    override suspend fun emit(value: CoordinateSnapshot) {
        activity.processCoordinateSnapshot(value)
    }

}
