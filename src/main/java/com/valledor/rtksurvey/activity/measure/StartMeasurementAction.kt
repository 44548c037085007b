/*
 * Callback that receives the ID from creating a new measurement; on success it makes the entity
 * current and starts the measurement flow.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.rtksurvey.R

internal class StartMeasurementAction(
    private val activity: LengthMeasurementActivity,
    private val newMeasurement: LengthMeasurementEntity,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // A positive ID is written into the entity before it becomes the activity's current
        // measurement.
        if (id > 0) {
            newMeasurement.id = id
            activity.currentMeasurement = newMeasurement
            activity.startMeasurementFlow()
        } else {
            // Zero or a negative ID counts as failure: only a toast is shown, and the current
            // measurement stays unchanged.
            Toaster.show(activity.getString(R.string.create_measurement_failed))
        }
    }
}
