package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointTable
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Lists the points of one measurement, sorted by sequence number rather than by storage or id
 * order.
 */
internal class AllPointsForLengthMeasurementLambda(
    private val measurementId: Long
) : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> List<LengthMeasurementPointEntity> {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<LengthMeasurementPointEntity> {
        // Keeps only points whose measurementId equals the given id.
        val builder = lengthMeasurementPointBox.query(
            LengthMeasurementPointTable.measurementIdProperty.equal(measurementId)
        )
        // Ascending order, no extra flags
        builder.order(LengthMeasurementPointTable.sequenceNumberProperty, 0)
        return builder.build().find()
    }
}
