/*
 * Deletes a captured list of measurements from the first box alone. It returns nothing and touches
 * neither points nor projects.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

internal class RemoveMeasurementsWithBoxes(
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
    // The result of the bulk remove is discarded, unlike the single-entity variant.
    waterOutletPileMeasurementBox.remove(measurements)
  }
}
