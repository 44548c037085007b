/*
 * Suspendable action object that, when invoked with a PolygonController, calls its
 * clearAllPolygons.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolygonController

internal class ClearPolygons : suspend (PolygonController) -> Unit {
    override suspend fun invoke(controller: PolygonController) {
        controller.clearAllPolygons()
    }
}
