/*
 * Function object that passes the whole waypoint list to the waypoint manager's
 * updateWaypointMarkers on each call.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity

/** WaypointManager 地图标记更新回调 */
internal class WaypointMarkersUpdater(
    private val waypointManager: MapFragment.WaypointManager
) : (List<WaypointEntity>) -> Unit {

    override operator fun invoke(waypoints: List<WaypointEntity>) {
        // 实际的更新逻辑在 manager 内部
        waypointManager.updateWaypointMarkers(waypoints)
    }
}
