/*
 * Forwards each distance-coordinate pair from a flow to the map activity, passing the coordinate
 * first and the distance second, which is the reverse of the pair's order.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.FlowCollector

internal class GeodeticCoordinateCollector(
    private val activity: LocationSharingMapActivity,
) : FlowCollector<Pair<Double, GeodeticCoordinate>> {
    override suspend fun emit(value: Pair<Double, GeodeticCoordinate>) {
        activity.updateGeodeticCoordinate(value.second, value.first)
    }
}
