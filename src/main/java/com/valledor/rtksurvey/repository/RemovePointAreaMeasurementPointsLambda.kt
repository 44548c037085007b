/*
 * Bulk-deletes the given area measurement points from their box and returns nothing, leaving
 * parent measurements and projects unchanged.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementPointsLambda(
    private val points: List<PointAreaMeasurementPointEntity>
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Unit> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // The list goes straight to the box, with no check for an empty list here.
        pointAreaMeasurementPointBox.remove(points)
    }

}
