/*
 * Handles the id returned for a new measurement: a positive id triggers setup, anything else shows
 * a failure toast.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.rtksurvey.R

internal class StartMeasurementCallback(
    private val activity: SurroundAreaMeasurementActivity,
    private val newMeasurement: SurroundAreaMeasurementEntity,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // An id of 0 or below counts as a failed insert.
        if (id > 0) {
            // 获取插入后的ID
            newMeasurement.id = id
            // The id must be set on the entity first, so the flow started next sees the stored id.
            activity.currentMeasurement = newMeasurement
            activity.startMeasurementFlow()
        } else {
            Toaster.show(activity.getString(R.string.start_measurement_failed))
        }
    }
}
