package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

/**
 * 坐标快照收集器（内部类）
 */
internal class SnapshotCollector private constructor(
    private val process: (CoordinateSnapshot) -> Unit,
) : FlowCollector<CoordinateSnapshot> {
    constructor(activity: ABCurveMeasurementActivity) : this({ activity.processCoordinateSnapshot(it) })

    constructor(activity: SurroundAreaMeasurementActivity) : this({ activity.processCoordinateSnapshot(it) })

    /**
     * Every snapshot is handed to the activity as is; nothing is filtered here. emit returns only
     * after processCoordinateSnapshot returns for this value.
     */
    override suspend fun emit(value: CoordinateSnapshot) {
        process(value)
    }
}
