/*
 * Forwards a snapshot downstream only when isTrusted() returns true and its original geodetic
 * point is non-zero.
 */
package com.valledor.rtksurvey.manager

import com.valledor.coordsys.manager.isNonZeroCoordinate

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values of any type other than CoordinateSnapshot fail this cast.
        val snapshot = value as CoordinateSnapshot
        if (snapshot.isTrusted() && snapshot.originalGeodetic.isNonZeroCoordinate) {
            collector.emit(value)
        }
    }
}
