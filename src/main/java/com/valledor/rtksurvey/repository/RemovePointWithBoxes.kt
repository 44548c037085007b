/*
 * Deletes one captured point through the middle box of a three-box function. Its measurement's
 * relation is left untouched.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointWithBoxes(
  private val point: WaterOutletPileMeasurementPointEntity
) : (
  Box<*>,
  Box<WaterOutletPileMeasurementPointEntity>,
  Box<*>
) -> Boolean {
  override fun invoke(
    measurementBox: Box<*>,
    waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
    projectBox: Box<*>
  ): Boolean {
    // The Boolean from the box's remove goes straight back to the caller.
    return waterOutletPileMeasurementPointBox.remove(point)
  }
}
