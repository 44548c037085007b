/*
 * Filters a coordinate stream and passes on only coordinates that are not zero coordinates.
 */
package com.valledor.rtksurvey.base

import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.isZeroCoordinate

import kotlinx.coroutines.flow.FlowCollector

class NonZeroCoordinateCollector(
    private val collector: FlowCollector<GeodeticCoordinate>
) : FlowCollector<GeodeticCoordinate> {
    override suspend fun emit(value: GeodeticCoordinate) {
        // Zero coordinates are dropped, and nothing is emitted downstream for them.
        if (value.isZeroCoordinate.not()) collector.emit(value)
    }
}
