package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntityInfo
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Reads only the point box. The measurement and project boxes are part of the shared query shape
 * and are ignored.
 */
internal class GetAllPointsForPointAreaMeasurementQuery(private val measurementId: Long) :
    Function3<
        EntityBox<PointAreaMeasurementEntity>,
        EntityBox<PointAreaMeasurementPointEntity>,
        EntityBox<ProjectEntity>,
        List<PointAreaMeasurementPointEntity>
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: EntityBox<PointAreaMeasurementEntity>,
        pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): List<PointAreaMeasurementPointEntity> {
        // Filters on the point's measurementId without touching the measurement box, so the parent
        // is never loaded or checked to exist.
        val builder = pointBox.query(PointAreaMeasurementPointEntityInfo.measurementIdProperty.equal(measurementId))
        // Points of the measurement in ascending sequence order
        builder.order(PointAreaMeasurementPointEntityInfo.sequenceNumberProperty, 0)
        return builder.c().d()
    }
}
