/*
 * Deletes a captured list of points from the middle box only. It returns nothing and leaves
 * measurement relations and projects as they are.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class RemovePointsWithBoxes(
  private val points: List<WaterOutletPileMeasurementPointEntity>
) : (
  Box<*>,
  Box<WaterOutletPileMeasurementPointEntity>,
  Box<*>
) -> Unit {
  override fun invoke(
    measurementBox: Box<*>,
    waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
    projectBox: Box<*>
  ) {
    // No parent measurement is loaded or rewritten, so their points relations keep the removed
    // entries.
    waterOutletPileMeasurementPointBox.remove(points)
  }
}
