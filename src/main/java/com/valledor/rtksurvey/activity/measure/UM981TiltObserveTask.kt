/*
 * Runs the activity's UM981 tilt-status observation, suspending while it runs.
 */
package com.valledor.rtksurvey.activity.measure

class UM981TiltObserveTask(
    private val activity: PointMeasurementActivity
) {
    suspend fun observe() {
        activity.observeUM981TiltMeasurementStatus()
    }
}
