/*
 * Deletes one grid point and removes it from its measurement's points list, then saves that
 * measurement. If the measurement it refers to cannot be loaded, it returns false and deletes
 * nothing. The third box, named pointBox here, is not used.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointAndRelatedDataBlock(
    private val point: GridMeasurementPointEntity
) : (Box<GridMeasurementEntity>, Box<GridMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        pointBox: Box<ProjectEntity>
    ): Boolean {
        // Checked first, so a dangling measurement reference leaves the point stored.
        val measurement = gridMeasurementBox.get(point.measurement.targetId)
        return if (measurement != null) {
            gridMeasurementPointBox.remove(point)
            // Removing the point from the box does not change the loaded measurement's list, so it
            // is dropped here and the measurement is put back.
            measurement.points.remove(point)
            gridMeasurementBox.put(measurement)
            true
        } else {
            false
        }
    }

}
