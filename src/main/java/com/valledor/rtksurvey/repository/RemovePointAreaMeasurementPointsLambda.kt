package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Deletes the listed points only, without updating any measurement's points list. An empty list
 * removes nothing, and no result is returned.
 */
internal class RemovePointAreaMeasurementPointsLambda(
    private val points: List<PointAreaMeasurementPointEntity>
) : Function3<EntityBox<PointAreaMeasurementEntity>, EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Unit> {
    override fun invoke(
        pointAreaMeasurementBox: EntityBox<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: EntityBox<PointAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) {
        pointAreaMeasurementPointBox.removeAll(points)
    }

}
