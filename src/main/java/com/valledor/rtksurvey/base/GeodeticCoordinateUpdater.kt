/*
 * Forwards each emitted distance and coordinate pair to the map view manager.
 */
package com.valledor.rtksurvey.base

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.FlowCollector

class GeodeticCoordinateUpdater(
    private val manager: BaseMapViewManager
) : FlowCollector<Pair<Double, GeodeticCoordinate>> {
    /**
     * The arguments are swapped: the coordinate (second) goes before the distance (first).
     */
    override suspend fun emit(value: Pair<Double, GeodeticCoordinate>) =
        manager.updateGeodeticCoordinate(value.second, value.first)
}
