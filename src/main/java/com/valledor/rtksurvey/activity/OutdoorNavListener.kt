/*
 * Starts guidance chosen in the outdoor navigation mode dialog: the coordinate popup is hidden
 * first, then the map fragment guides to the waypoint.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.dialog.OutdoorNavNavigationModeDialog

internal class OutdoorNavListener(
    private val activity: MainActivity
) : OutdoorNavNavigationModeDialog.OnNavigationListener {
    /**
     * If the map fragment is null, the popup is still hidden but no guidance starts.
     */
    override fun onStartGuidance(waypointData: WaypointEntity) {
        // 隐藏地图坐标Popup
        activity.hideMapCoordinatePopup()

        // 获取地图Fragment并开始引导
        activity.mapFragment?.startGuidance(waypointData)
    }
}
