package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Deletes only the point entity. The owning measurement's points list is not updated here. The
 * result is the box's own removal flag.
 */
internal class RemovePointAreaMeasurementPointLambda(
    private val point: PointAreaMeasurementPointEntity
) : Function3<EntityBox<PointAreaMeasurementEntity>, EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: EntityBox<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: EntityBox<PointAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean {
        return pointAreaMeasurementPointBox.remove(point)
    }

}
