package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * Bulk-removes only the point rows; parent measurements are neither loaded nor saved, so their
 * points lists stay as they were.
 */
internal class RemovePointsWithBoxes(
  private val points: List<WaterOutletPileMeasurementPointEntity>
) : (
  EntityBox<*>,
  EntityBox<WaterOutletPileMeasurementPointEntity>,
  EntityBox<*>
) -> Unit {
  override fun invoke(
    measurementBox: EntityBox<*>,
    waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
    projectBox: EntityBox<*>
  ) {
    waterOutletPileMeasurementPointBox.removeAll(points)
  }
}
