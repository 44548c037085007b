/*
 * Removes the marker stored under the fixed id "POINT_B_ID", which DrawPointBAction also uses.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

class ClearPointBAction() {
    suspend operator fun invoke(controller: MarkerController) {
        controller.removeMarker("POINT_B_ID")
    }
}
