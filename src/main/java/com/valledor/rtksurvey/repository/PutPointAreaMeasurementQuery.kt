package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementQuery(private val measurement: PointAreaMeasurementEntity) :
    Function3<
        EntityBox<PointAreaMeasurementEntity>,
        EntityBox<PointAreaMeasurementPointEntity>,
        EntityBox<ProjectEntity>,
        Long
    > {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): Long {
        // Saves a single measurement through measBox.put and hands back its Long result unchanged.
        // No project or point checks are made.
        return measBox.put(measurement)
    }
}
