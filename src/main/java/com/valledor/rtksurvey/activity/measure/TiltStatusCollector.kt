/*
 * Flow collector that passes the tilt field of each emitted location status to the activity.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.LocationStatus
import kotlinx.coroutines.flow.FlowCollector

class TiltStatusCollector(
    private val activity: PointMeasurementActivity
) : FlowCollector<LocationStatus> {
    override suspend fun emit(status: LocationStatus) {
        with(activity) { updateTilt(status.tilt) }
    }
}
