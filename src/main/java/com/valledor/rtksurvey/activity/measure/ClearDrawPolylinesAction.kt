/*
 * Suspending callback that asks the passed polyline controller to clear all of its polylines.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

internal class ClearDrawPolylinesAction : suspend (PolylineController) -> Unit {
    override suspend fun invoke(controller: PolylineController) {
        controller.clearAllPolylines()
    }
}
