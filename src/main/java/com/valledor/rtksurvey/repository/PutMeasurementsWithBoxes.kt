/*
 * Saves a captured list of measurement entities into the first box of a three-box function,
 * leaving the point and project boxes unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

internal class PutMeasurementsWithBoxes(
  private val measurements: List<WaterOutletPileMeasurementEntity>
) : (
  Box<WaterOutletPileMeasurementEntity>,
  Box<*>,
  Box<*>
) -> Unit {
  override fun invoke(
    waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
    pointBox: Box<*>,
    projectBox: Box<*>
  ) {
    // One bulk put writes the whole list, inserting new entities and updating stored ones.
    waterOutletPileMeasurementBox.put(measurements)
  }
}
