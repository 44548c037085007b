/*
 * Reports the outcome of writing a waypoint into the project. On success it refreshes the waypoint
 * list and shows a save or update toast, chosen by mode. An edit also moves the popup's selected
 * coordinate to the updated waypoint. On failure only the matching error toast is shown.
 */
package com.valledor.rtksurvey.activity

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity.WaypointDetailMode

internal class UpdateProjectCallback(
    private val activity: MainActivity,
    private val mode: WaypointDetailMode,
    private val manager: MainActivity.MapCoordinatePopupManager,
    private val updatedWaypointData: WaypointEntity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // 刷新数据
            activity.waypointBoxViewModel.refreshWaypoints()

            // Modes other than SAVE and EDIT get no toast, though the list is still refreshed.
            when (mode) {
                // 保存成功提示
                WaypointDetailMode.SAVE -> Toaster.show(activity.getString(R.string.save_success))
                // 更新成功提示
                WaypointDetailMode.EDIT -> {
                    // The selection is rebuilt from the original geodetic fields, not from the
                    // current or target ones.
                    manager.selectedCoordinate = GeodeticCoordinate(updatedWaypointData.originalGeodeticLatitude,updatedWaypointData.originalGeodeticLongitude,updatedWaypointData.originalGeodeticHeight)
                    Toaster.show(activity.getString(R.string.update_success))
                }
                else -> {}
            }
        } else {
            // 保存失败提示
            when (mode) {
                WaypointDetailMode.SAVE -> Toaster.show(activity.getString(R.string.save_failed))
                // 更新失败提示
                WaypointDetailMode.EDIT -> Toaster.show(activity.getString(R.string.update_failed))
                else -> {}
            }
        }
    }
}
