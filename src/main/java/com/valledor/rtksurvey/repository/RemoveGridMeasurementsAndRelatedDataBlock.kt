package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntityTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementsAndRelatedDataBlock(private val measurements: List<GridMeasurementEntity>) :
    (a_2<GridMeasurementEntity>, a_2<GridMeasurementPointEntity>, a_2<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ): Boolean {
        // An empty list returns false without calling any box.
        if (measurements.isEmpty()) {
            return false
        }
        // Owning projects are collected by distinct id; four measurements in two projects give two
        // ids.
        val projects = projectBox.d(measurements.map { it.project.a() }.distinct())
        // Handle the points whose measurement id is one of the given measurements' ids
        MiscUtils.invokeWithLongs(
            GridMeasurementPointEntityTable.measurementIdProperty,
            measurements.map { it.id }.toLongArray(), gridMeasurementPointBox
        )
        // Points are handled first, then the measurements, then each project's list is filtered
        // and passed to projectBox.j.
        gridMeasurementBox.o(measurements)
        projects.forEach { it.gridMeasurements.removeAll(RemoveGridMeasurementsFilter(measurements)) }
        projectBox.j(projects)
        return true
    }

}
