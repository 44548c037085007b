/*
 * Receives the id assigned to a newly stored measurement; a positive id makes that entity the
 * current measurement and starts the measurement flow, while zero or negative shows a failure
 * toast.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.rtksurvey.R

internal class StartMeasurementIdCallback(
    private val activity: TerrainAnalysisMeasurementActivity,
    private val newMeasurement: TerrainAnalysisMeasurementEntity,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        if (id > 0) {
            // The id is set before the entity becomes current, since survey creation reads it from
            // currentMeasurement.
            newMeasurement.id = id
            activity.currentMeasurement = newMeasurement
            activity.startMeasurementFlow()
        } else {
            Toaster.show(activity.getString(R.string.toast_start_measurement_failed))
        }
    }
}
