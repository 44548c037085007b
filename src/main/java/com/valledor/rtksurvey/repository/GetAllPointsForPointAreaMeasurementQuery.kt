/*
 * Fetches the points of one measurement, chosen by the measurementId given at construction, sorted
 * by sequenceNumber. Only the point box is read, and the other two boxes are accepted to fit the
 * shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class GetAllPointsForPointAreaMeasurementQuery(private val measurementId: Long) :
    Function3<
        Box<PointAreaMeasurementEntity>,
        Box<PointAreaMeasurementPointEntity>,
        Box<ProjectEntity>,
        List<PointAreaMeasurementPointEntity>
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: Box<PointAreaMeasurementEntity>,
        pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): List<PointAreaMeasurementPointEntity> {
        // Matches points whose measurementId equals the stored id, so a measurement with no points
        // yields an empty list.
        val builder = pointBox.query(PointAreaMeasurementPointEntity_.measurementId.equal(measurementId))
        // Points of the measurement in ascending sequence order
        builder.order(PointAreaMeasurementPointEntity_.sequenceNumber, 0)
        return builder.build().find()
    }
}
