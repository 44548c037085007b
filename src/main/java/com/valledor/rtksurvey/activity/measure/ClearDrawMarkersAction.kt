/*
 * Suspending callback that asks the given marker controller to clear all its markers.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

internal class ClearDrawMarkersAction : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        controller.clearAllMarkers()
    }
}
