/*
 * Removes the marker stored under the fixed id "POINT_A_ID", which DrawPointAAction also uses.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

class ClearPointAAction() {
    suspend operator fun invoke(controller: MarkerController) {
        controller.removeMarker("POINT_A_ID")
    }
}
