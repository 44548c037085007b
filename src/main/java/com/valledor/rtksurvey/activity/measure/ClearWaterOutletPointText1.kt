/*
 * Sets the controller's current point text to an empty string, from a coroutine.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.CurrentPointController

/**
 * 清空当前点文本
 */
private suspend fun clearWaterOutletPointText1(ctrl: CurrentPointController) {
    ctrl.updateCurrentPointText("")
}
