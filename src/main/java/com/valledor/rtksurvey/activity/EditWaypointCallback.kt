/*
 * Receives a waypoint picked for editing and opens the waypoint detail screen in edit mode through
 * the coordinate popup manager.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity.WaypointDetailMode

internal class EditWaypointCallback(
    private val manager: MainActivity.MapCoordinatePopupManager
) : (WaypointEntity?) -> Unit {
    override fun invoke(waypointEntity: WaypointEntity?) {
        // A null waypoint is ignored, so no detail screen is opened.
        waypointEntity?.let {
            // 启动WaypointDetailActivity进行编辑
            manager.launchWaypointDetailActivity(it, WaypointDetailMode.EDIT)
        }
    }
}
