package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Only gridMeasurementPointBox is used. The parameter named pointBox holds ProjectEntity, and both
 * other boxes go unused.
 */
internal class RemoveGridMeasurementPointBlock(
    private val point: GridMeasurementPointEntity
) : (
    a_2<GridMeasurementEntity>,
    a_2<GridMeasurementPointEntity>,
    a_2<ProjectEntity>
) -> Boolean {
    override fun invoke(
        measurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        pointBox: a_2<ProjectEntity>
    ): Boolean {
        return gridMeasurementPointBox.p(point)
    }
}
