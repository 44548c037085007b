/*
 * Bulk form of measurement removal. It handles the listed measurements' points, deletes the
 * measurements, and drops them from every project that lists them, saving those projects in one
 * put. An empty list returns false before any box is touched. Otherwise the result is true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils

internal class RemoveMeasurementsAndRelatedData(
  private val measurements: List<WaterOutletPileMeasurementEntity>
) : (
  Box<WaterOutletPileMeasurementEntity>,
  Box<WaterOutletPileMeasurementPointEntity>,
  Box<ProjectEntity>
) -> Boolean {
  override fun invoke(
    waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
    waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
    projectBox: Box<ProjectEntity>
  ): Boolean {
    if (measurements.isEmpty()) {
      return false
    }
    // Distinct loads each shared project once. For example, measurements 3 and 4 both in project 7
    // lead to a single fetch and one entry in the final put.
    val projects = projectBox.get(measurements.map { it.project.targetId }.distinct())
    val measurementIds = measurements.map { it.id }.toLongArray()
    // Hands the point box, the measurementId property and all measurement ids over in one call,
    // before the measurements themselves are removed.
    MiscUtils.invokeWithLongs(
      WaterOutletPileMeasurementPointEntity_.measurementId,
      measurementIds,
      waterOutletPileMeasurementPointBox
    )
    waterOutletPileMeasurementBox.remove(measurements)
    // Each project keeps only the measurements not in the list. Matching relies on contains, so
    // entity equality decides which ones go.
    projects.forEach { project ->
      project.waterOutletPileMeasurements.removeAll { measurements.contains(it) }
    }
    projectBox.put(projects)
    return true
  }
}
