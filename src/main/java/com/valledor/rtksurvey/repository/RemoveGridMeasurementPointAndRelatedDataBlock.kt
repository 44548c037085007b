package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointAndRelatedDataBlock(
    private val point: GridMeasurementPointEntity
) : (a_2<GridMeasurementEntity>, a_2<GridMeasurementPointEntity>, a_2<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        pointBox: a_2<ProjectEntity>
    ): Boolean {
        // The owning measurement is looked up through point.measurement; if it is missing, false
        // is returned and the point is left alone.
        val measurement = gridMeasurementBox.c(point.measurement.a())
        return if (measurement != null) {
            gridMeasurementPointBox.p(point)
            // The edited measurement is passed to gridMeasurementBox.i after its list changes.
            measurement.points.remove(point)
            gridMeasurementBox.i(measurement)
            true
        } else {
            false
        }
    }

}
