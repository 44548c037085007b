/*
 * On each invocation, asks the controller to pan to the current point's location.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.interfaces.CurrentPointController

class PanToCurrentPointOnChange {
    suspend operator fun invoke(controller: CurrentPointController) =
        controller.panToCurrentPointLocation()
}
