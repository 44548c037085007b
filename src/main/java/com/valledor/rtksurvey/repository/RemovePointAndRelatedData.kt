/*
 * Deletes one point and removes it from its parent measurement's points relation. It returns
 * false, changing nothing, when that measurement can't be loaded. The project box is accepted but
 * never used.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointAndRelatedData(
  private val point: WaterOutletPileMeasurementPointEntity
) : (
  Box<WaterOutletPileMeasurementEntity>,
  Box<WaterOutletPileMeasurementPointEntity>,
  Box<*>
) -> Boolean {
  override fun invoke(
    waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
    waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
    projectBox: Box<*>
  ): Boolean {
    // The parent is fetched before the delete, so the early false leaves both boxes untouched.
    val measurement = waterOutletPileMeasurementBox[point.measurement.targetId] ?: return false
    waterOutletPileMeasurementPointBox.remove(point)
    measurement.points.remove(point)
    // Putting the measurement saves its shortened points relation.
    waterOutletPileMeasurementBox.put(measurement)
    return true
  }
}
