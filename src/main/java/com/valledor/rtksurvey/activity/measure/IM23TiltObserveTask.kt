/*
 * Runs the activity's IM23 tilt-status observation, suspending while it runs.
 */
package com.valledor.rtksurvey.activity.measure

class IM23TiltObserveTask(
    private val activity: PointMeasurementActivity
) {
    suspend fun observe() {
        activity.observeIM23TiltMeasurementStatus()
    }
}
