package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Deletes just the measurement entity. Its points and the owning project's measurement list are
 * not touched here. The result is the box's own removal flag.
 */
internal class RemovePointAreaMeasurementLambda(private val measurement: PointAreaMeasurementEntity) : Function3<EntityBox<PointAreaMeasurementEntity>, EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: EntityBox<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: EntityBox<PointAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean {
        return pointAreaMeasurementBox.remove(measurement)
    }

}
