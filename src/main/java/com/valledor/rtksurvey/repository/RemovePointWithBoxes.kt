package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * Removes just the point row and returns the box's result; the parent measurement's points list is
 * left untouched.
 */
internal class RemovePointWithBoxes(
  private val point: WaterOutletPileMeasurementPointEntity
) : (
  EntityBox<*>,
  EntityBox<WaterOutletPileMeasurementPointEntity>,
  EntityBox<*>
) -> Boolean {
  override fun invoke(
    measurementBox: EntityBox<*>,
    waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
    projectBox: EntityBox<*>
  ): Boolean {
    return waterOutletPileMeasurementPointBox.remove(point)
  }
}
