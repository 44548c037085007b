package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect call collects upstream again, emitting only snapshots TrustedSnapshotCollector
 * passes.
 */
internal class TrustedSnapshotFlow(
    private val upstream: Flow<CoordinateSnapshot>,
) : Flow<CoordinateSnapshot> {
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        upstream.collect(TrustedSnapshotCollector(collector))
    }
}
