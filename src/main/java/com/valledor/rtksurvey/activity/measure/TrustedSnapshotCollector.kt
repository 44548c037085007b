/*
 * Filters coordinate snapshots ahead of a downstream collector, forwarding only those that are
 * trusted and whose original geodetic coordinate is non-zero, and silently dropping every other
 * snapshot.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.isTrusted

import kotlinx.coroutines.flow.FlowCollector

internal class TrustedSnapshotCollector(
    private val downstream: FlowCollector<CoordinateSnapshot>,
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        if (value.isTrusted() && value.originalGeodetic.isNonZeroCoordinate) {
            downstream.emit(value)
        }
    }
}
