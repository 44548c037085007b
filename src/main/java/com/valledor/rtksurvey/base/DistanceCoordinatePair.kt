/*
 * Packs a distance and a geodetic coordinate into a Pair, with the distance first.
 */
package com.valledor.rtksurvey.base

import com.valledor.coordsys.manager.GeodeticCoordinate

class DistanceCoordinatePair {
    operator fun invoke(
        distance: Double,
        coordinate: GeodeticCoordinate
    ) = distance to coordinate
}
