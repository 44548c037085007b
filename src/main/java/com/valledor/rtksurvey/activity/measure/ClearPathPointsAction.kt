/*
 * Suspending action that asks the controller to remove every polyline it holds.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

class ClearPathPointsAction() {
    suspend operator fun invoke(controller: PolylineController) {
        controller.clearAllPolylines()
    }
}
