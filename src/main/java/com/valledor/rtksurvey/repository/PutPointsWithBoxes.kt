/*
 * Saves a captured list of point entities through the middle box of a three-box function, leaving
 * the measurement and project boxes unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class PutPointsWithBoxes(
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
    // One bulk put stores every point in the list, both new and already stored ones.
    waterOutletPileMeasurementPointBox.put(points)
  }
}
