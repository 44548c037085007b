/*
 * Removes a single area measurement by entity, using the same three-box signature as the
 * related-data variant. The point and project boxes are never read, so the measurement's points
 * and the project's link to it stay as they are.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementLambda(private val measurement: PointAreaMeasurementEntity) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // Returns the Boolean that Box.remove gives for this measurement.
        return pointAreaMeasurementBox.remove(measurement)
    }

}
