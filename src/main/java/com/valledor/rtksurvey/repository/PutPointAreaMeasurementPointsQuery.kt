package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementPointsQuery(private val points: List<PointAreaMeasurementPointEntity>) :
    Function3<
        EntityBox<PointAreaMeasurementEntity>,
        EntityBox<PointAreaMeasurementPointEntity>,
        EntityBox<ProjectEntity>,
        Unit
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: EntityBox<PointAreaMeasurementEntity>,
        pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ) {
        // Writes the whole list with one putAll call. Because invoke returns Unit, whatever putAll
        // yields is dropped, and no per-point ids come back.
        pointBox.putAll(points)
    }
}
