/*
 * Deletes the given grid measurements in one batch and returns nothing. Their points and the
 * projects' gridMeasurements lists are left as they are. The point and project boxes are unused;
 * they only fit the common three-box shape.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementsBlock(
    private val measurements: List<GridMeasurementEntity>
) : (
    Box<GridMeasurementEntity>,
    Box<GridMeasurementPointEntity>,
    Box<ProjectEntity>
) -> Unit {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        gridMeasurementBox.remove(measurements)
    }
}
