/*
 * Suspend function object that asks the given polyline controller to clear all its polylines.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

class ClearPolylinesAction internal constructor() : suspend (PolylineController) -> Unit {
    override suspend operator fun invoke(controller: PolylineController) {
        controller.clearAllPolylines()
    }
}
