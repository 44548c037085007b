package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Returns Unit. The points of these measurements and the projects' gridMeasurements lists are not
 * touched here.
 */
internal class RemoveGridMeasurementsBlock(
    private val measurements: List<GridMeasurementEntity>
) : (
    a_2<GridMeasurementEntity>,
    a_2<GridMeasurementPointEntity>,
    a_2<ProjectEntity>
) -> Unit {
    override fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ) {
        gridMeasurementBox.o(measurements)
    }
}
