/*
 * Boolean callback for a point measurement result.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.R

class ProjectUpdateCallback(
    private val activity: PointMeasurementActivity,
    private val pointMeasurementData: PointMeasurementEntity
) : (Boolean) -> Unit {
    /**
     * True passes the measured point to the activity's project update, while false shows the
     * failure message and leaves the point unused.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            activity.updateProjectWithPointMeasurement(pointMeasurementData)
        } else {
            Toaster.show(activity.getString(R.string.point_measurement_failed))
        }
    }
}
