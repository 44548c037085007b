/*
 * Flow wrapper: each collection collects the upstream flow through a new SnapshotFilterCollector,
 * so only snapshots that pass its trust and non-zero checks reach the caller.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤后的坐标快照流
 *
 * 过滤掉零坐标和不可信坐标，只返回有效坐标
 */
internal class FilteredSnapshotFlow(
    private val flow: Flow<CoordinateSnapshot>
) : Flow<CoordinateSnapshot> {
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        flow.collect(SnapshotFilterCollector(collector))
    }
}
