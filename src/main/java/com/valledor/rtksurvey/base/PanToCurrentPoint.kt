/*
 * Moves the map view to the current point by delegating to the controller.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.interfaces.CurrentPointController

fun panToCurrentPoint(controller: CurrentPointController) {
    controller.panToCurrentPointLocation()
}
