/*
 * Suspend function object that asks the given marker controller to clear all its markers.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

class ClearMarkersAction internal constructor() : suspend (MarkerController) -> Unit {
    override suspend operator fun invoke(controller: MarkerController) {
        controller.clearAllMarkers()
    }
}
