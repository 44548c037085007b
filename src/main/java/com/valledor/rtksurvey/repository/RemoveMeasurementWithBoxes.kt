/*
 * Deletes one captured measurement from the first box only. Its points and its project relation
 * are left as they are.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

internal class RemoveMeasurementWithBoxes(
  private val measurement: WaterOutletPileMeasurementEntity
) : (
  Box<WaterOutletPileMeasurementEntity>,
  Box<*>,
  Box<*>
) -> Boolean {
  override fun invoke(
    waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
    pointBox: Box<*>,
    projectBox: Box<*>
  ): Boolean {
    // The Boolean from the box's remove is passed straight back, unlike the AndRelatedData
    // variant, which decides its own result.
    return waterOutletPileMeasurementBox.remove(measurement)
  }
}
