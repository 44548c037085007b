package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

/**
 * Bulk-removes only the measurement rows; their points and the projects' lists are neither loaded
 * nor changed here.
 */
internal class RemoveMeasurementsWithBoxes(
  private val measurements: List<WaterOutletPileMeasurementEntity>
) : (
  EntityBox<WaterOutletPileMeasurementEntity>,
  EntityBox<*>,
  EntityBox<*>
) -> Unit {
  override fun invoke(
    waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
    pointBox: EntityBox<*>,
    projectBox: EntityBox<*>
  ) {
    waterOutletPileMeasurementBox.removeAll(measurements)
  }
}
