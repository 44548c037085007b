package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementsQuery(private val measurements: List<PointAreaMeasurementEntity>) :
    Function3<
        EntityBox<PointAreaMeasurementEntity>,
        EntityBox<PointAreaMeasurementPointEntity>,
        EntityBox<ProjectEntity>,
        Unit
    > {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ) {
        // Writes every measurement in one putAll call. Because invoke returns Unit, whatever
        // putAll yields is dropped, and no per-item ids come back.
        measBox.putAll(measurements)
    }
}
