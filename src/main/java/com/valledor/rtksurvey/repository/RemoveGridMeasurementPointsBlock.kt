/*
 * Deletes the given grid points in one batch and returns nothing. The lists in their measurements
 * are not updated, and the measurement and project boxes are unused. An empty list is passed on to
 * Box.remove unchanged.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointsBlock(
    private val points: List<GridMeasurementPointEntity>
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
        gridMeasurementPointBox.remove(points)
    }
}
