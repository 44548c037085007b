/*
 * Called with a mark id, it looks up the waypoint with that UUID. When one is found, it leaves pin
 * mode and opens the main activity's coordinate popup in edit mode at the waypoint's geodetic
 * position.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.activity.MainActivity

internal class MapInitializedMarkHandler(
    private val fragment: MapFragment,
    private val manager: MapFragment.MapManager
) : (String) -> Unit {
    override fun invoke(markId: String) {
        // The result comes back in the callback; a null waypoint means nothing is done.
        fragment.waypointBoxViewModel.getWaypointByUUID(markId) { waypoint: WaypointEntity? ->
            waypoint?.let {
                // 展示标记点弹窗
                // 取消pin到地图的逻辑
                manager.cancelPinMode()

                // If there is no activity or it is not MainActivity, the as? cast yields null and
                // no popup opens.
                val activity = this.fragment.activity
                (activity as? MainActivity)?.showMapCoordinatePopup(
                    GeodeticCoordinate(waypoint.currentGeodeticLatitude, waypoint.currentGeodeticLongitude, waypoint.currentGeodeticHeight),
                    waypointUUID = waypoint.uuid,
                    mode = MainActivity.MapCoordinatePopupMode.EDIT_MODE
                )
            }
        }
    }
}
