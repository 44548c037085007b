/*
 * Shows the guidance distance as the manager's distanceFormatter output, then one space and the
 * unit text, as the current point label.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.interfaces.CurrentPointController

/**
 * 引导距离更新任务
 * 在地图显示格式化后的距离和单位
 *
 */
internal suspend fun updateGuidanceDistanceTask(
    controller: CurrentPointController,
    manager: MapFragment.MapManager,
    displayDistance: Double,
    distanceUnit: String
) {
    controller.updateCurrentPointText(
        "${manager.distanceFormatter.format(displayDistance)} $distanceUnit"
    )
}
