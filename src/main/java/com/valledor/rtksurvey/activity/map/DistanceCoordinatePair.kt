/*
 * Builds a pair with the distance first and the geodetic coordinate second.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.coordsys.manager.GeodeticCoordinate

internal fun distanceCoordinatePair(
    distance: Double,
    coordinate: GeodeticCoordinate,
) = distance to coordinate
