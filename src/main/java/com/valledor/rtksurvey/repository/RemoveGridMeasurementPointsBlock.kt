package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Returns Unit, so callers get no result, and the measurements' points lists are left as they are.
 */
internal class RemoveGridMeasurementPointsBlock(
    private val points: List<GridMeasurementPointEntity>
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
        gridMeasurementPointBox.o(points)
    }
}
