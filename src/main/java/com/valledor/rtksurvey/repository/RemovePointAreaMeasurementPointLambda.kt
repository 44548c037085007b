/*
 * Deletes one area measurement point by entity only, and the measurement and project boxes go
 * unused, so the parent's points list is not updated.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementPointLambda(
    private val point: PointAreaMeasurementPointEntity
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // The result is whatever Box.remove reports for this point.
        return pointAreaMeasurementPointBox.remove(point)
    }

}
