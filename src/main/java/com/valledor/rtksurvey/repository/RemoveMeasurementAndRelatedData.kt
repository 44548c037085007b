/*
 * Deletes one measurement along with its points and unlinks it from its project. It returns false,
 * changing nothing, when the project can't be loaded. Otherwise it removes the points, then the
 * measurement, then rewrites the project's relation.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity_

internal class RemoveMeasurementAndRelatedData(
  private val measurement: WaterOutletPileMeasurementEntity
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
    // The project is loaded before anything is deleted, so a false result leaves every box as it
    // was.
    val project = projectBox[measurement.project.targetId] ?: return false
    // Points are found by their measurementId property rather than through the measurement's
    // relation list. Use closes the query after its bulk remove.
    waterOutletPileMeasurementPointBox.query(WaterOutletPileMeasurementPointEntity_.measurementId.equal(measurement.id))
      .build()
      .use { it.remove() }
    waterOutletPileMeasurementBox.remove(measurement)
    // Dropping the measurement from the ToMany and then putting the project saves the unlinked
    // relation.
    project.waterOutletPileMeasurements.remove(measurement)
    projectBox.put(project)
    return true
  }
}
