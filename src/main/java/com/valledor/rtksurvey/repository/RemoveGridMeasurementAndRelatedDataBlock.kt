package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntityTable

internal class RemoveGridMeasurementAndRelatedDataBlock(
    private val measurement: GridMeasurementEntity
) : (a_2<GridMeasurementEntity>, a_2<GridMeasurementPointEntity>, a_2<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ): Boolean {
        // If no project is found through measurement.project, the block returns false before any
        // point, measurement or project is touched.
        val project = projectBox.c(measurement.project.a())
        return if (project != null) {
            // Delete every point that belongs to this measurement
            gridMeasurementPointBox.l(
                GridMeasurementPointEntityTable.measurementIdProperty.a(
                    measurement.id
                )
            )
                .c()
                .f()
            // Points go first, then the measurement, then the project's list; the edited project
            // is then passed to projectBox.i.
            gridMeasurementBox.p(measurement)
            project.gridMeasurements.remove(measurement)
            projectBox.i(project)
            true
        } else {
            false
        }
    }

}
