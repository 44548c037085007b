/*
 * Resets the current point's text on the given controller to an empty string, styled with the
 * agricultural-measurement text options that MapDrawingOptions builds.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.CurrentPointController
import com.valledor.rtksurvey.utils.MapDrawingOptions

/**
 * 用例类：初始化当前点文本样式。
 * <p>
 * 以空文本和默认的当前点文本参数更新当前点。
 */
class InitCurrentPointText(
    private val options: MapDrawingOptions
) {
    /**
     * 执行更新。
     *
     * @param controller 当前点控制器
     */
    suspend operator fun invoke(controller: CurrentPointController) {
        controller.updateCurrentPointText("", options.createAgriculturalMeasurementCurrentTextOptions())
    }
}
