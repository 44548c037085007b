/*
 * Lists the points belonging to one measurement, sorted by their pointType value.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class GetAllPointsForABStraightLineMeasurementLambda(private val measurementId: Long) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, List<ABStraightLineMeasurementPointEntity>> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): List<ABStraightLineMeasurementPointEntity> {
        // Points are matched on measurementId, so this takes the measurement's numeric id, not its
        // uuid.
        val query = abStraightLineMeasurementPointBox.query(ABStraightLineMeasurementPointEntity_.measurementId.equal(measurementId))
        // Flags 0 means ascending, so the point with the smallest pointType value comes first in
        // the list.
        query.order(ABStraightLineMeasurementPointEntity_.pointType, 0)
        // A measurement with no points yields an empty list.
        return query.build().find()
    }
}
