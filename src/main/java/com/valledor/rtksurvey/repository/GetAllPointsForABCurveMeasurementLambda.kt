/*
 * Loads the points belonging to one A-B curve measurement from the point box, filtered by
 * measurementId and sorted by sequenceNumber.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех точек A-B кривой по ID кривой
 */
internal class GetAllPointsForABCurveMeasurementLambda(private val measurementId: Long) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, List<ABCurveMeasurementPointEntity>> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): List<ABCurveMeasurementPointEntity> {
        // Order flags of 0 sort ascending, so the smallest sequenceNumber comes first; for
        // example, stored numbers 3, 1, 2 come back as 1, 2, 3. An id with no points gives an
        // empty list.
        return abCurveMeasurementPointBox.query(
            ABCurveMeasurementPointEntity_.measurementId.equal(measurementId)
        ).order(ABCurveMeasurementPointEntity_.sequenceNumber, 0)
        .build().find()
    }
}
