/*
 * Takes the id returned when a new measurement is saved; a positive id is written onto the entity,
 * which then becomes the activity's current measurement.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.rtksurvey.R

class MeasurementIdCallback(
    private val activity: PointAreaMeasurementActivity,
    private val newMeasurement: PointAreaMeasurementEntity
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // A zero or negative id means the insert failed, so the entity is left unset.
        if (id > 0) {  // 插入成功
            newMeasurement.id = id
            activity.currentMeasurement = newMeasurement
        } else {
            Toaster.show(activity.getString(R.string.toast_data_save_failed))
        }
    }
}
