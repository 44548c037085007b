package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Uses only gridMeasurementBox; the point and project boxes are there to fit the three-box
 * signature that WithBoxesBlock calls.
 */
internal class RemoveGridMeasurementBlock(
    private val measurement: GridMeasurementEntity
) : (
    a_2<GridMeasurementEntity>,
    a_2<GridMeasurementPointEntity>,
    a_2<ProjectEntity>
) -> Boolean {
    override fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ): Boolean {
        return gridMeasurementBox.p(measurement)
    }
}
