package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

/**
 * Only the measurement box is written; the point and project boxes are accepted to fit the
 * three-box block shape.
 */
internal class PutMeasurementsWithBoxes(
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
    waterOutletPileMeasurementBox.putAll(measurements)
  }
}
