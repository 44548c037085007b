/*
 * Wraps the controller's clearAllMarkers call, either as a suspendable action object or as the
 * clearMarkers extension.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

internal class ClearMarkers : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        controller.clearAllMarkers()
    }
}

internal fun MarkerController.clearMarkers() = clearAllMarkers()
