package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointsAndRelatedDataBlock(
    private val points: List<GridMeasurementPointEntity>
) : (a_2<GridMeasurementEntity>, a_2<GridMeasurementPointEntity>, a_2<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ): Boolean {
        // An empty list returns false without calling any box.
        if (points.isEmpty()) {
            return false
        }
        // distinct() looks up each owning measurement once; five points spread over two
        // measurements give two ids.
        val measurements = gridMeasurementBox.d(points.map { it.measurement.a() }.distinct())
        gridMeasurementPointBox.o(points)
        measurements.forEach { it.points.removeAll(RemoveGridMeasurementPointsFilter(points)) }
        gridMeasurementBox.j(measurements)
        return true
    }
}
