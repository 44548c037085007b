/*
 * Wraps an upstream snapshot flow so that collectors see only snapshots that pass
 * SnapshotFilterCollector. Each collect call collects the upstream flow again.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤坐标快照流
 */
internal class SnapshotFilterFlow(
    private val upstream: Flow<CoordinateSnapshot>,
) : Flow<CoordinateSnapshot> {
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        upstream.collect(SnapshotFilterCollector(collector))
    }
}
