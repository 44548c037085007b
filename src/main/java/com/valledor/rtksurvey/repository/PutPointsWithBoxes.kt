package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * Only the point box is written; the measurement and project boxes are accepted to fit the
 * three-box block shape.
 */
internal class PutPointsWithBoxes(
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
    waterOutletPileMeasurementPointBox.putAll(points)
  }
}
