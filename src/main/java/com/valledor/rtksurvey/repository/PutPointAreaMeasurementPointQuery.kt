package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementPointQuery(private val point: PointAreaMeasurementPointEntity) :
    Function3<
        EntityBox<PointAreaMeasurementEntity>,
        EntityBox<PointAreaMeasurementPointEntity>,
        EntityBox<ProjectEntity>,
        Long
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: EntityBox<PointAreaMeasurementEntity>,
        pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): Long {
        // Saves one point without checking that its measurement exists. The Long returned by
        // pointBox.put is passed straight back.
        return pointBox.put(point)
    }
}
