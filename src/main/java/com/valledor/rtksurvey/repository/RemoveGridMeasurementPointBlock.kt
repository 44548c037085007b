/*
 * Deletes only the given grid point and returns the Boolean from Box.remove. Its measurement's
 * points list is not touched. The measurement box and the box named pointBox, which is typed for
 * projects, are unused; they only fit the shared signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointBlock(
    private val point: GridMeasurementPointEntity
) : (
    Box<GridMeasurementEntity>,
    Box<GridMeasurementPointEntity>,
    Box<ProjectEntity>
) -> Boolean {
    override fun invoke(
        measurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        pointBox: Box<ProjectEntity>
    ): Boolean {
        return gridMeasurementPointBox.remove(point)
    }
}
