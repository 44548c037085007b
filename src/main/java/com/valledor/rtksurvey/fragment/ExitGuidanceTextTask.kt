/*
 * Clears the map's current point text when guidance exits, leaving the label blank.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.interfaces.CurrentPointController

/**
 * 退出引导文本更新任务
 * 清空当前点位文本显示
 *
 */
private suspend fun exitGuidanceTextTask(controller: CurrentPointController) {
    controller.updateCurrentPointText("")
}
