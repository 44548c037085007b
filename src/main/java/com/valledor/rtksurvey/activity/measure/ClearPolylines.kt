/*
 * Wraps the controller's clearAllPolylines call, either as a suspendable action object or as the
 * clearPolylines extension.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

internal class ClearPolylines : suspend (PolylineController) -> Unit {
    override suspend fun invoke(controller: PolylineController) {
        controller.clearAllPolylines()
    }
}

internal fun PolylineController.clearPolylines() = clearAllPolylines()
