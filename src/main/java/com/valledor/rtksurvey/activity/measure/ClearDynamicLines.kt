/*
 * Calls the given PolylineController once to remove all of its dynamic lines.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

/**
 * 用例类：清除所有动态连线。
 */
class ClearDynamicLines {
    /**
     * 执行清除。
     *
     * @param controller 轨迹控制器
     */
    suspend operator fun invoke(controller: PolylineController) {
        controller.clearAllDynamicLines()
    }
}
