/*
 * Flow over a source of coordinate snapshots: each collect call collects the source through a new
 * TrustedSnapshotFilter around the caller's collector.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrustedSnapshotFlow(
    private val source: Flow<CoordinateSnapshot>,
) :Flow<CoordinateSnapshot> {
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        source.collect(TrustedSnapshotFilter(collector))
    }
}
