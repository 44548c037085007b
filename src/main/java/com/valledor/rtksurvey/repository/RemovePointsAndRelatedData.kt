/*
 * Bulk form of point removal. It deletes the listed points, strips them from their measurements'
 * points relations and saves those measurements together. An empty list returns false with no box
 * touched. Otherwise the result is true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointsAndRelatedData(
  private val points: List<WaterOutletPileMeasurementPointEntity>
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
    if (points.isEmpty()) {
      return false
    }
    // Distinct loads each parent once. For example, three points under one measurement give one
    // fetch and one entry in the final put.
    val measurements = waterOutletPileMeasurementBox.get(points.map { it.measurement.targetId }.distinct())
    waterOutletPileMeasurementPointBox.remove(points)
    // Matching uses the list's contains, so entity equality decides which relation entries are
    // removed.
    measurements.forEach { measurement ->
      measurement.points.removeAll { points.contains(it) }
    }
    waterOutletPileMeasurementBox.put(measurements)
    return true
  }
}
