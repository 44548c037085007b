/*
 * Wraps a coordinate flow so that its collectors see it with zero coordinates removed.
 */
package com.valledor.rtksurvey.base

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonZeroCoordinateFlow(
    private val flow: Flow<GeodeticCoordinate>
) : Flow<GeodeticCoordinate> {
    /**
     * Each collection collects the source flow again through a new NonZeroCoordinateCollector.
     */
    override suspend fun collect(collector: FlowCollector<GeodeticCoordinate>) =
        flow.collect(NonZeroCoordinateCollector(collector))
}
