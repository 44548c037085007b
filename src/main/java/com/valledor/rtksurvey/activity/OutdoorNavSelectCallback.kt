/*
 * Passes a waypoint chosen for outdoor navigation to the popup manager, together with the
 * coordinate captured at construction, and the manager shows the navigation mode dialog.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.coordsys.manager.GeodeticCoordinate

internal class OutdoorNavSelectCallback(
    private val manager: MainActivity.MapCoordinatePopupManager,
    private val coordinate: GeodeticCoordinate
) : (WaypointEntity?) -> Unit {
    /**
     * A null waypoint is passed on unchanged rather than dropped.
     */
    override fun invoke(waypointEntity: WaypointEntity?) {
        // 处理户外导航选择
        manager.showOutdoorNavNavigationModeDialog(coordinate, waypointEntity)
    }
}
