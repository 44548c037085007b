package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointAndRelatedData(
  private val point: WaterOutletPileMeasurementPointEntity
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
    // If the parent measurement is not stored, the point is kept and false is returned.
    val measurement = waterOutletPileMeasurementBox[point.measurement.targetId] ?: return false
    waterOutletPileMeasurementPointBox.remove(point)
    // The parent is saved without the point so its stored points list matches the deleted row.
    measurement.points.remove(point)
    waterOutletPileMeasurementBox.put(measurement)
    return true
  }
}
