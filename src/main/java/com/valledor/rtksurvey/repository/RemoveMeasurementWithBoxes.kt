package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

/**
 * Removes just the measurement row and returns the box's result; its points and the project's list
 * are left untouched.
 */
internal class RemoveMeasurementWithBoxes(
  private val measurement: WaterOutletPileMeasurementEntity
) : (
  EntityBox<WaterOutletPileMeasurementEntity>,
  EntityBox<*>,
  EntityBox<*>
) -> Boolean {
  override fun invoke(
    waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
    pointBox: EntityBox<*>,
    projectBox: EntityBox<*>
  ): Boolean {
    return waterOutletPileMeasurementBox.remove(measurement)
  }
}
