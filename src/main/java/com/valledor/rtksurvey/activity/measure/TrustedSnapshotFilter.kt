/*
 * Wraps a downstream collector; TrustedSnapshotFlow builds one around each collector it is given.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.isTrusted

import kotlinx.coroutines.flow.FlowCollector

// Passes on only trusted snapshots whose original geodetic position is non-zero.
internal class TrustedSnapshotFilter(
    private val collector: FlowCollector<CoordinateSnapshot>,
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        // With the short-circuit &&, the position check runs only for trusted snapshots; rejected
        // snapshots are dropped silently, and nothing goes downstream.
        if (value.isTrusted() && value.originalGeodetic.isNonZeroCoordinate) {
            collector.emit(value)
        }
    }
}
