/*
 * Removes the dynamic guidance line from the polyline controller, keyed by the manager's
 * GUIDANCE_LINE_ID.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.interfaces.PolylineController

/**
 * 移除引导线任务
 * 从地图控制器中移除指定ID的动态引导线
 *
 */
private suspend fun removeGuidanceLineTask(
    controller: PolylineController,
    manager: MapFragment.MapManager
) {
    controller.removeDynamicLine(manager.GUIDANCE_LINE_ID)
}
