/*
 * Forwards a list of waypoints, the refresh flag and the result callback to the waypoint box view
 * model's put method, as a function value.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel

/**
 * 航点批量保存回调类
 */
internal class WaypointsPutter(private val receiver: WaypointBoxViewModel) : Function3<List<WaypointEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(waypoints: List<WaypointEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putWaypoints(waypoints, refreshList, callback)
    }
}
