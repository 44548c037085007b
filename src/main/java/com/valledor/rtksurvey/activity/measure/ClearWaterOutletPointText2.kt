/*
 * Clears the controller's current point text by passing an empty string.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.CurrentPointController

private suspend fun clearWaterOutletPointText2(ctrl: CurrentPointController) {
    ctrl.updateCurrentPointText("")
}
