/*
 * Deletes only the given grid measurement and returns the Boolean from Box.remove. Its points and
 * the owning project's gridMeasurements list are not touched. The point and project boxes are
 * unused; they are there only to fit the shared three-box function type.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementBlock(
    private val measurement: GridMeasurementEntity
) : (
    Box<GridMeasurementEntity>,
    Box<GridMeasurementPointEntity>,
    Box<ProjectEntity>
) -> Boolean {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        return gridMeasurementBox.remove(measurement)
    }
}
