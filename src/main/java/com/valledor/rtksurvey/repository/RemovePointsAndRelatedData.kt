package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointsAndRelatedData(
  private val points: List<WaterOutletPileMeasurementPointEntity>
) : (
  EntityBox<WaterOutletPileMeasurementEntity>,
  EntityBox<WaterOutletPileMeasurementPointEntity>,
  EntityBox<*>
) -> Boolean {
  override fun invoke(
    waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
    waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
    projectBox: EntityBox<*>
  ): Boolean {
    // An empty list writes nothing and reports false.
    if (points.isEmpty()) {
      return false
    }
    // Parents are loaded once each: five points under two measurements fetch two rows, and the
    // fetch happens before any point is removed.
    val measurements = waterOutletPileMeasurementBox.getAll(points.map { it.measurement.targetId }.distinct())
    waterOutletPileMeasurementPointBox.removeAll(points)
    measurements.forEach { measurement ->
      measurement.points.removeAll { points.contains(it) }
    }
    // Saving the parents without the removed points keeps their stored lists in step with the
    // deletions.
    waterOutletPileMeasurementBox.putAll(measurements)
    return true
  }
}
