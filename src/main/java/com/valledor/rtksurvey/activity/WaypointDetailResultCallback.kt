/*
 * Receives the result of the waypoint detail screen and, on success, asks the popup manager to
 * write the waypoint into the project using the same mode.
 */
package com.valledor.rtksurvey.activity

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity.WaypointDetailMode

internal class WaypointDetailResultCallback(
    private val manager: MainActivity.MapCoordinatePopupManager,
    private val waypointData: WaypointEntity,
    private val mode : WaypointDetailMode,
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            manager.updateProjectWithPointMeasurement(waypointData,mode)
        } else {
            // A failure always shows the save-failed message, even in edit mode, and the project
            // is not updated.
            Toaster.show(activity.getString(R.string.save_failed))
        }
    }
}
