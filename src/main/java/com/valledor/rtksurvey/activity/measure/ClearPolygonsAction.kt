/*
 * Suspend function object that asks the given polygon controller to clear all its polygons.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolygonController

class ClearPolygonsAction internal constructor() : suspend (PolygonController) -> Unit {
    override suspend operator fun invoke(controller: PolygonController) {
        controller.clearAllPolygons()
    }
}
