/*
 * Collector used by FilteredSnapshotFlow that passes a snapshot downstream only if it is trusted
 * and its original geodetic coordinate is non-zero.
 */
package com.valledor.rtksurvey.activity

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.isTrusted

import kotlinx.coroutines.flow.FlowCollector

/**
 * 坐标快照过滤收集器
 *
 * 过滤零坐标和不可信坐标,只收集有效坐标
 */
internal class SnapshotFilterCollector(
    private val collector: FlowCollector<CoordinateSnapshot>
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        // 只传递可信且原始坐标非零的快照
        if (!value.isTrusted()) return
        // This tests the original coordinate, not the converted current one.
        if (!value.originalGeodetic.isNonZeroCoordinate) return
        collector.emit(value)
    }
}
