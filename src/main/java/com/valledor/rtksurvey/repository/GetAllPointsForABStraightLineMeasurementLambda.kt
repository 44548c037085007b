package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntityInfo
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Lists the points of one measurement, sorted by pointType so points of the same type come back
 * together.
 */
internal class GetAllPointsForABStraightLineMeasurementLambda(private val measurementId: Long) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, List<ABStraightLineMeasurementPointEntity>> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): List<ABStraightLineMeasurementPointEntity> {
        val query = p2.l(ABStraightLineMeasurementPointEntityInfo.measurementId.a(measurementId))
        // The sort has to be set on the query builder before build; setting it later would not
        // affect the list returned.
        query.order(ABStraightLineMeasurementPointEntityInfo.pointType, 0)
        return query.build().d()
    }
}
