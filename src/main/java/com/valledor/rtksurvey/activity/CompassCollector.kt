/*
 * Receives filtered compass azimuths and uses them only while the sensor manager reports low-speed
 * movement. Each value goes to GlobalCoordinateManager, and also to the status-bar heading when
 * GPS is the location source.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

import kotlinx.coroutines.flow.FlowCollector

internal class CompassCollector(
    private val manager: MainActivity.LocationSensorManager,
    private val activity: MainActivity
) : FlowCollector<Double> {
    override suspend fun emit(azimuth: Double) {
        if (manager.isLowSpeedMovement) {
            GlobalCoordinateManager.updateGpsAzimuth(azimuth)
            if (activity.statusBarViewModel.locationDataSource.value == CoordinateSourceEnum.GPS) {
                activity.statusBarViewModel.updateHeading(azimuth)
            }
        }
    }
}
