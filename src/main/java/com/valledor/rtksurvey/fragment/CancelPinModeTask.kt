/*
 * Turns off the map's pin mode by passing false and a fresh default PinOptions to the controller.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.bean.PinOptions
import com.valledor.common.interfaces.MapController

/**
 * 地图Pin模式取消任务
 *
 */
internal suspend fun cancelPinModeTask(controller: MapController) {
    val disMapPinOptions = PinOptions()
    controller.togglePinMode(false, disMapPinOptions)
}
