/*
 * Wraps a downstream collector and passes on only trusted snapshots whose original geodetic
 * coordinate is non-zero. Any other snapshot is dropped without any signal.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.isTrusted

import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤坐标快照收集器（内部类）
 */
internal class SnapshotFilterCollector(
    private val collector: FlowCollector<CoordinateSnapshot>,
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        // 仅转发可信且原始大地坐标非零的快照
        if (value.isTrusted() && value.originalGeodetic.isNonZeroCoordinate) {
            // Suspends until the downstream collector has handled the snapshot.
            collector.emit(value)
        }
    }
}
