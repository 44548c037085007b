package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one measurement by id. Ids of zero or below return null before the measurement store is
 * touched.
 */
internal class GetABStraightLineMeasurementByIdLambda(private val id: Long) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): ABStraightLineMeasurementEntity? {
        // Only a positive id reaches the store; any other value yields null.
        return if (id > 0) p1.c(id) else null
    }
}
