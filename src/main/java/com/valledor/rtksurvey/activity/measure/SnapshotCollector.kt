package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

/**
 * 坐标快照收集器（内部类）
 */
internal class SnapshotCollector(
    private val activity: ABCurveMeasurementActivity,
) : FlowCollector<CoordinateSnapshot> {
    /**
     * Every snapshot is handed to the activity as is; nothing is filtered here.
     */
    override suspend fun emit(value: CoordinateSnapshot) {
        activity.processCoordinateSnapshot(value)
    }
}
