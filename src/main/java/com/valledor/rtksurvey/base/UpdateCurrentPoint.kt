/*
 * Updates the current point's location by unpacking latitude, longitude and height from the
 * coordinate and passing them, followed by the azimuth, to the controller.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.interfaces.CurrentPointController
import com.valledor.coordsys.manager.GeodeticCoordinate

fun updateCurrentPoint(controller: CurrentPointController, coord: GeodeticCoordinate, pointAzimuth:Double) {
    controller.updateCurrentPointLocation(
        coord.latitude,
        coord.longitude,
        coord.height,
        pointAzimuth
    )
}
